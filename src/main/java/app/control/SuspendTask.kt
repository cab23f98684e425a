package app.control

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger

/** Kind 22: after a status refresh, keeps the firmware version (not wired yet, only logged). */
class SuspendTask(val version: String, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppLogger.warn("MgVehicleRepository", "固件版本保存尚未接入 (kind $kind)")
    }
}
