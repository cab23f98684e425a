/*
 * On each resume, rechecks permissions, publishes the snapshot and dispatches an action wherever a
 * grant disagrees with the UI's enabled flag, for accessibility and the companion device
 * separately.
 */
package app.calibration

import app.control.DismissAction
import app.control.PollControlStatusUseCase
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import callbacks.ActionCallback
import com.my.mg.data.MainUiState
import app.factory.SwitchFunction1

class ServiceStateObserver(
    private val viewModel: SettingsPermissionChecker,
    private val initialFlag: Boolean,
    private val uiState: MainUiState,
    private val eventBus: ActionCallback,
    private val stateHolder: MutableState<SettingsPermissionSnapshot>
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every other lifecycle event is ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            val checkPermissions = this.viewModel.checkPermissions(this.initialFlag)
            val isCompanionServiceGranted = checkPermissions.companionDeviceSystemGranted
            val isAccessibilityServiceGranted = checkPermissions.accessibilityGranted

            // The snapshot is published on every resume, even when no mismatch follows.
            stateHolder.value = checkPermissions

            // Only a mismatch dispatches: not granted but shown enabled, or granted but shown
            // disabled; when they agree, nothing is sent.
            if (!isAccessibilityServiceGranted && uiState.isAccessibilityEnabled()) {
                this.eventBus.dispatch(PollControlStatusUseCase(17))
            } else if (isAccessibilityServiceGranted && !uiState.isAccessibilityEnabled()) {
                this.eventBus.dispatch(SwitchFunction1(16))
            }

            // The companion device grant is checked independently of the accessibility result, so
            // one resume can dispatch two actions.
            if (!isCompanionServiceGranted && uiState.isCompanionDevice()) {
                this.eventBus.dispatch(DismissAction(22))
            } else if (isCompanionServiceGranted && !uiState.isCompanionDevice()) {
                this.eventBus.dispatch(PollControlStatusUseCase(16))
            }
        }
    }
}
