/*
 * A coroutine body that accepts only kind 2, then clears the session held by the current
 * ConfigRepository's prefs store.
 */
package app.sync.tasks

import app.sync.ConfigRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Kind 2: the server ended the session (HTTP 401), so the stored login session is removed. */
class AppMaintenanceTask(val arity: Int, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind != 2) throw IllegalArgumentException("AppMaintenanceTask kind $kind")
        // Does nothing if no ConfigRepository instance or store exists yet.
        ConfigRepository.instance?.prefsStore?.clearSession()
    }
}
