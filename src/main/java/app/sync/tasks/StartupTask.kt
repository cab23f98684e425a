package app.sync.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger

/** Kind 2: the follow-up job after each successful status refresh (not wired yet, only logged). */
class StartupTask(val arity: Int, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppLogger.warn("MgVehicleRepository", "状态刷新后续任务尚未接入 (kind $kind)")
    }
}
