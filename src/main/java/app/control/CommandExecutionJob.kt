/*
 * Runs one of two suspending jobs picked by caseIndex, casting the untyped constructor arguments
 * to what that case needs. Case 0 sends a vehicle action through a VehicleViewModel, using
 * Bluetooth only when it is enabled, connected and a device is stored, and the network otherwise
 * or after a Bluetooth failure. Any other case animates a ScrollAnimator to a queued ScrollTarget
 * and then empties the queue.
 */
package app.control

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import app.slider.ScrollRequest
import app.slider.ScrollAnimator
import app.slider.ScrollTarget

internal class CommandExecutionJob(
    private val caseIndex: Int,
    private val owner: Any?,
    private val target: Any?,
    private val extra: Any?,
    private val flag: Boolean = false,
) {
    suspend operator fun invoke(scope: CoroutineScope) = when (caseIndex) {
        0 -> runLaunch(owner as VehicleViewModel, target as String, extra as String)
        else -> runPending(target as MutableState<ScrollTarget?>, flag, extra as ScrollAnimator?)
    }

    private suspend fun runLaunch(vm: VehicleViewModel, action: String, screen: String) {
        // Added before sending so the action counts as pending for the whole call. Both exit paths
        // below remove it again.
        vm.pendingActions.value += action
        try {
            val dev = vm.uiState
            val active = vm.currentUiState()
            if (active.bluetoothEnabled && active.bluetoothConnected && dev != null) {
                val ok = vm.runWithTimeout(dev, action, screen)
                // Only a LOCK that succeeded over Bluetooth also refreshes attachProgress.
                if (ok && action == "com.my.mg.action.LOCK") {
                    vm.attachProgress.refresh()
                }
                if (!ok) {
                    // Bluetooth command failed: fall back to the network path
                    vm.emitEvent("\u84dd\u7259\u6267\u884c\u5931\u8d25\uff0c\u5c1d\u8bd5\u7f51\u7edc\u63a7\u5236...")
                    vm.sendControl(action, screen)
                }
            } else {
                vm.sendControl(action, screen)
            }
        } catch (throwable: Throwable) {
            // On any throwable, cancellation included, the pending entry and the in-progress flag
            // are reset before rethrowing, so they are not left set.
            vm.pendingActions.value -= action
            vm.controlInProgress.value = false
            throw throwable
        }
        vm.pendingActions.value -= action
        vm.controlInProgress.value = false
    }

    private suspend fun runPending(state: MutableState<ScrollTarget?>, flag: Boolean, scroll: ScrollAnimator?) {
        // An empty state returns at once, skipping both the animation and the clear below.
        val targetValue = state.value ?: return
        if (flag) scroll?.animate(ScrollRequest.Large(targetValue))
        else scroll?.animate(ScrollRequest.Small(targetValue))
        // Cleared only after animate returns, so a throw or cancellation during the animation
        // leaves the target queued.
        state.value = null
    }
}
