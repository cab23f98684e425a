/*
 * A coroutine body for the main screen's effect: when run, it reads the status once and, if it is
 * ready, sets two caller-owned flags to true.
 */
package app.status

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.state.AppStatus
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Effect of the main screen, restarted when the status's ready flag flips: once ready, both flags
 * are set. It only ever sets them; whoever shows them clears them. [completion] comes from the
 * suspend lambda this was cut from; a new effect starts without one.
 */
class StatusEffect(
    private val status: State<AppStatus>,
    private val showSecond: MutableState<Any?>,
    private val showFirst: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When not ready nothing is written, so flags that were set earlier stay as they are.
        if (status.value.ready) {
            showSecond.value = true
            showFirst.value = true
        }
    }
}
