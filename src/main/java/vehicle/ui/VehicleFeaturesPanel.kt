/*
 * Wraps one grid card in a ReorderableItem so the reorder state can track it while it is dragged,
 * then draws the card by invoking DraggableCardItem with the caller's composer and the current
 * dragging flag. The slot list, edit flag, pending-action map, colors and parking state pass
 * through unchanged.
 */
package vehicle.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.control.VehicleUiState
import app.dashboard.Slot
import app.main.MainViewModel
import app.reorder.ReorderState
import app.reorder.ReorderableItem
import app.ui.theme.HyperColors
import java.util.LinkedHashMap

internal object VehicleFeaturesPanel {
    /**
     * 网格中的一张卡片 [grp]：可拖动排序的一项，内容是 [DraggableCardItem]。[isConnected] 为卡片
     * 编辑状态，[pendingActions] 记着每张窄卡片同一行的另一张，[slotActions] 为配色。
     */
    @Composable
    fun panel(
        grp: Slot,
        groups: SnapshotStateList<Slot>,
        reorderState: ReorderState,
        haptics: HapticFeedback,
        navigator: MainViewModel,
        isConnected: MutableState<Boolean>,
        pendingActions: LinkedHashMap<Slot, Any>,
        slotActions: HyperColors,
        parkingState: State<VehicleUiState>,
    ) {
        // The key must be grp.name. VehicleScreen's ReorderState accepts only keys that equal a
        // Slot entry's name, and it finds cards by that name when it moves them.
        ReorderableItem(reorderState, grp.name) { dragging ->
            DraggableCardItem(haptics, navigator, isConnected, grp, pendingActions, slotActions, parkingState, groups)
                .invoke(this, dragging, currentComposer, 0)
        }
    }
}
