/*
 * Runs one of two endless collections for a SettingsSync: kind 0 syncs the config repository and
 * then collects device settings, and any other kind collects vehicle refresh events.
 */
package app.auth

import app.vehicle.service.VehicleRepository

class AuthStateCollector(private val viewModel: SettingsSync, private val kind: Int) {
    suspend fun collect() {
        when (kind) {
            0 -> {
                viewModel.repository.sync()
                viewModel.repository.deviceSettings.subscriber.collect(SentinelState(viewModel, 0))
            }
            else -> {
                VehicleRepository.refreshEvent.collect(SentinelState(viewModel, 1))
            }
        }
    }
}
