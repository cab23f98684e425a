/*
 * Runs as a long-lived block on a coroutine scope. It turns two event streams into short toasts
 * and returns only when the scope is cancelled, since both collections run until then.
 */
package app.main

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.auth.SettingsSync
import com.my.mg.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Long-running effect of the main screen, started once per activity (the older one collected the
 * view model's events into the activity): the login view model's one-shot events (the
 * session-expired message) and the update manager's messages show as toasts. [completion] and
 * [kind] come from the merged suspend lambda (kind 16).
 */
class ActivityEffect(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // ViewModelProvider owned by the activity returns that activity's existing instance, so
        // this sees the same events as the login screen.
        val auth = ViewModelProvider(activity)[SettingsSync::class.java]
        // Launched as a child so this collection runs alongside the one below instead of waiting
        // behind it.
        scope.launch { auth.eventsFlow.collect { Toast.makeText(activity, it.toString(), Toast.LENGTH_SHORT).show() } }
        activity.mainViewModel.updateManager.eventFlow.collect { Toast.makeText(activity, it, Toast.LENGTH_SHORT).show() }
    }
}
