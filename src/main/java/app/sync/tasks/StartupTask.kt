/*
 * A coroutine body whose invoke returns at once, without reading or changing any state.
 */
package app.sync.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Kind 2: the follow-up job after each successful status refresh; the tree says nothing of what it does, so it does nothing. */
class StartupTask(val arity: Int, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
