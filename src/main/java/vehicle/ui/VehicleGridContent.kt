/*
 * Fills a lazy grid when invoked with the grid's scope. It adds a full-width hero item, then a
 * full-width parking item when a parking time is set and its flag is on, then one item for each
 * slot group, and last a full-width bottom spacer. The constructor only stores states and
 * handlers, and each is passed on to the section that uses it. Most states are handed over as
 * State objects and read inside the items that use them.
 */
package vehicle.ui

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.my.mg.feature.vehicle.data.model.VehicleData
import com.my.mg.feature.vehicle.data.model.VehicleState
import com.my.mg.feature.vehicle.data.model.VehicleValue
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.LinkedHashMap
import app.sync.ConfigRepository
import app.main.MainViewModel as ControlViewModel
import app.control.VehicleUiState as ParkingInfo
import app.dashboard.Slot
import app.ui.theme.HyperColors as SlotActions
import androidx.compose.ui.hapticfeedback.HapticFeedback as SlotHaptics
import app.reorder.ReorderState

internal class VehicleGridContent(
    private val groups: SnapshotStateList<Slot>,
    private val vin: String,
    private val vehicleValue: VehicleValue?,
    private val vehicleData: VehicleData?,
    private val isOffline: Boolean,
    private val gridState: LazyGridState,
    private val onRetry: () -> Unit,
    private val vehicleState: VehicleState?,
    private val scope: CoroutineScope,
    private val repository: ConfigRepository,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val navigator: ControlViewModel,
    private val parkingState: State<ParkingInfo>,
    private val batteryLevel: State<String?>,
    private val statusText: State<String?>,
    private val alerts: State<List<String>>,
    private val isConnected: MutableState<Boolean>,
    private val isRefreshing: State<Boolean>,
    private val isCharging: State<Boolean>,
    private val parkingTime: State<Long>,
    private val parkingFlag: State<Boolean>,
    private val parkPhotoFile: File,
    private val reorderState: ReorderState,
    private val haptics: SlotHaptics,
    private val pendingActions: LinkedHashMap<Slot, Any>,
    private val slotActions: SlotActions,
) : Function1<LazyGridScope, Unit> {
  override fun invoke(gs: LazyGridScope) {
    buildGrid(gs)
  }

  private fun buildGrid(gs: LazyGridScope) {
    // Lazy grid keys must be unique across the whole grid, so no slot name may equal hero, parking
    // or bottom_spacer.
    gs.item(key = "hero", span = { GridItemSpan(maxLineSpan) }) {
      // The hero reads its states inside this item, so a change to them recomposes the hero rather
      // than rebuilding the item list.
      VehicleHeroContent.content(
          vin = vin,
          vehicleValue = vehicleValue,
          vehicleData = vehicleData,
          isOffline = isOffline,
          gridState = gridState,
          onRetry = onRetry,
          vehicleState = vehicleState,
          scope = scope,
          repository = repository,
          launcher = launcher,
          context = context,
          navigator = navigator,
          parkingState = parkingState,
          batteryLevel = batteryLevel,
          statusText = statusText,
          alerts = alerts,
          isConnected = isConnected,
          isRefreshing = isRefreshing,
          isCharging = isCharging,
      )
    }

    // Both states are read before the check so that either one is observed.
    val parkedAt = parkingTime.value
    val showParking = parkingFlag.value
    // For example, a parkedAt of 0, or a showParking of false, leaves the parking item out, and
    // the groups then follow the hero directly.
    if (parkedAt > 0L && showParking) {
      // Passes the time State itself, not parkedAt, so the sheet reads the value within its own
      // item.
      gs.item(key = "parking", span = { GridItemSpan(maxLineSpan) }) {
        VehicleSheetContent.content(
            timeState = parkingTime,
            parkPhotoFile = parkPhotoFile,
            context = context,
            scope = scope,
            repository = repository,
        )
      }
    }

    // Each item is keyed by slot name, so it keeps its composition state when groups change
    // position during reordering. Each group's own span sets how many columns it takes.
    gs.items(
        items = groups,
        key = { it.name },
        span = { GridItemSpan(it.span) },
    ) { grp ->
      VehicleFeaturesPanel.panel(
          grp = grp,
          groups = groups,
          reorderState = reorderState,
          haptics = haptics,
          navigator = navigator,
          isConnected = isConnected,
          pendingActions = pendingActions,
          slotActions = slotActions,
          parkingState = parkingState,
      )
    }

    // Adds 36 dp of empty space after the last row of groups.
    gs.item(key = "bottom_spacer", span = { GridItemSpan(maxLineSpan) }, content = SpacerItemContent.instance)
  }
}
