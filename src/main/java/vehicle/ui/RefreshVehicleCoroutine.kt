package vehicle.ui

import app.dashboard.Slot
import app.sync.ConfigRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Persists the order of the vehicle card's status badges passed to it when launched; the scope
 * argument is not used.
 */
internal class RefreshVehicleCoroutine(
    private val repository: ConfigRepository,
    private val slots: List<String>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    repository.saveSlotOrder(slots)
  }
}

/**
 * Persists the given list as the visible slots when launched; the scope argument is not used.
 */
internal class SaveVisibleSlotsCoroutine(
    private val repository: ConfigRepository,
    private val slots: List<Slot>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    repository.saveVisibleSlots(slots)
  }
}
