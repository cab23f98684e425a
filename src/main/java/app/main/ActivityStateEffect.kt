/*
 * Holds the activity and the alert view state as a block run on a coroutine scope. Invoking it
 * returns at once without reading either value or launching any work.
 */
package app.main

import app.calibration.AlertViewState
import com.my.mg.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Long-running effect of the main screen over the widget-pin dialog state, started once per
 * activity. The tree holds no body for it, so it does nothing yet. [completion] and [kind] come
 * from the merged suspend lambda (kind 17).
 */
class ActivityStateEffect(
    @Suppress("unused") private val activity: MainActivity,
    @Suppress("unused") private val viewState: AlertViewState,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
