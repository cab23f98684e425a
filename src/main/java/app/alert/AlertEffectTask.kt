/*
 * Compose effect body that closes the parking alert screen once its text state reads null; the
 * coroutine scope and the extra constructor values go unused.
 */
package app.alert

import androidx.compose.runtime.State
import com.my.mg.subsystem.parkingalert.ParkingAlertActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Effect of the parking-alert screen, restarted with each new alert text: once no alert is
 * pending (the text is null) the screen closes and leaves recents. [completion] and [kind] come
 * from the merged suspend lambda this was cut from (kind 3); a new effect starts without one.
 */
class AlertEffectTask(
    private val activity: ParkingAlertActivity,
    private val text: State<String?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A non-null text leaves the screen open; the check runs once per effect start, not
        // continuously.
        if (text.value == null) {
            activity.finishAndRemoveTask()
        }
    }
}
