/*
 * Turns two click handlers into no-argument functions: one removes a slot from the slot store and
 * saves, the other passes a fixed fuel record to a callback.
 */
package vehicle.ui

import com.my.mg.core.data.model.FuelRecord
import app.main.MainViewModel as ControlViewModel
import app.dashboard.Slot

internal class SlotRemoveAction(
    private val navigator: ControlViewModel,
    private val slot: Slot,
) : Function0<Unit> {
  override operator fun invoke() {
    val store = navigator.slotStore
    // The filter compares by identity, so a Slot that is equal but is a different instance stays
    // in the list.
    store.slots.value = store.slots.value.filter { it !== slot }
    store.pinnedSlots.value = store.pinnedSlots.value - slot
    store.save()
  }
}

internal class FuelRecordAction(
    private val onRecord: (FuelRecord) -> Unit,
    private val record: FuelRecord,
) : Function0<Unit> {
  override operator fun invoke() {
    onRecord(record)
  }
}
