/*
 * Gathers the inputs for the hero panel, imported under the alias VehicleHero. It reads vehicle
 * values, state values and repository settings, builds remembered callbacks, and passes all of
 * them to that panel. Reading each State's value here ties this composable's recomposition to
 * those states.
 */
package vehicle.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.my.mg.feature.vehicle.data.model.VehicleData
import com.my.mg.feature.vehicle.data.model.VehicleState
import com.my.mg.feature.vehicle.data.model.VehicleValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.main.MainViewModel as ControlViewModel
import app.control.VehicleUiState as ParkingInfo
import app.bluetooth.VehicleFeaturesPanel as VehicleHero
import app.sync.ConfigRepository

internal object VehicleHeroContent {
  @Composable
  fun content(
      vin: String,
      vehicleValue: VehicleValue?,
      vehicleData: VehicleData?,
      isOffline: Boolean,
      gridState: LazyGridState,
      onRetry: () -> Unit,
      vehicleState: VehicleState?,
      scope: CoroutineScope,
      repository: ConfigRepository,
      launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
      context: Context,
      navigator: ControlViewModel,
      parkingState: State<ParkingInfo>,
      batteryLevel: State<String?>,
      statusText: State<String?>,
      alerts: State<List<String>>,
      isConnected: MutableState<Boolean>,
      isRefreshing: State<Boolean>,
      isCharging: State<Boolean>,
  ) {
    // When vehicleValue or vehicleData is null, each field taken from it becomes null instead of
    // failing.
    val battery = vehicleValue?.battery_pack_prc
    val odometer = vehicleValue?.odometer
    val parkingAddress = parkingState.value.address
    val updateTime = vehicleData?.update_time
    val level = batteryLevel.value
    val status = statusText.value
    val chargeStatus = vehicleValue?.charge_status
    val remainingTime = vehicleValue?.chrgng_rmnng_time
    val alertList = alerts.value
    // Keyed on scope and repository, so the same lambda survives recompositions. Each call
    // launches a new coroutine that saves the given slot order, and earlier calls are neither
    // cancelled nor merged.
    val onSlotsChanged: (List<String>) -> Unit = remember(scope, repository) {
      { slots -> scope.launch(block = RefreshVehicleCoroutine(repository, slots)) }
    }
    val connected = isConnected.value
    // These settings are plain calls made on each composition and are not remembered.
    val displayName = repository.displayName()
    val interiorLightsEnabled = repository.isLightsEnabled()
    val autoUnlockEnabled = repository.isAutoUnlockEnabled()
    val onOpenSettings: () -> Unit = remember(launcher, context) {
      {
        // Opens the system app-details settings screen for this app through the result launcher,
        // using a package URI built from the context's package name.
        launcher.launch(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        )
      }
    }
    val compactModeEnabled = repository.isCompactModeEnabled()
    val refreshing = isRefreshing.value
    val charging = isCharging.value
    // Remembered per navigator, so the panel receives a stable refresh callback.
    val onRefresh: () -> Unit = remember(navigator) { { navigator.refresh() } }
    // Most arguments are positional. The two named ones sit in their own positions, which Kotlin
    // requires when positional arguments follow them, so reordering this list changes which value
    // lands in which parameter.
    VehicleHero(
        vin,
        battery,
        odometer,
        parkingAddress,
        updateTime,
        level,
        isOffline,
        gridState,
        onRetry,
        vehicleState,
        status,
        chargeStatus,
        remainingTime,
        alertList,
        onSlotsChanged,
        connected,
        displayName,
        interiorLightsEnabled,
        autoUnlockEnabled,
        onRefreshVin = onRefresh,
        compactModeEnabled,
        refreshing,
        charging,
        onToggleCheckedChange = onOpenSettings,
    )
  }
}
