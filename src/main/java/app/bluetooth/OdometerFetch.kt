/*
 * Runs the odometer fetch task once from a VehicleLoader.
 */
package app.bluetooth

import androidx.compose.runtime.mutableStateOf
import app.control.VehicleLoader
import app.sync.ConfigRepository

/**
 * Refreshes the cached odometer from the vehicle status (the fetch of [FetchOdometerTask], whose
 * reading is stored with its time); the charging dialog calls it when its cache is stale.
 */
suspend fun VehicleLoader.fetchOdometer() {
    // Without a config repository the fetch is skipped silently.
    val repository = ConfigRepository.instance ?: return
    // The fresh Compose states are inputs the task needs; none of them is kept here afterwards.
    FetchOdometerTask(false, null, this, repository, mutableStateOf(""), mutableStateOf(false), mutableStateOf(""))()
}
