package app.main

import com.my.mg.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Long-running effect of the main screen, started once per activity. The tree holds no body for
 * it in this version (the older one collected the view model's events into the activity), so it
 * does nothing yet. [completion] and [kind] come from the merged suspend lambda (kind 16).
 */
class ActivityEffect(
    @Suppress("unused") private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
