/*
 * Shows the current island message once as a long toast, then sets the island view model's message
 * flow to an empty string. A later run that reads an empty message does nothing, so the same text
 * is not toasted again.
 */
package app.main

import android.widget.Toast
import androidx.compose.runtime.State
import com.my.mg.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Effect of the main screen, restarted with each new island message: a non-empty message is shown
 * as a long toast, then cleared so it shows once. [completion] and [kind] come from the merged
 * suspend lambda this was cut from (kind 6); a new effect starts without one.
 */
class MessageEffect(
    private val message: State<String>,
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val text = message.value
        if (text.isNotEmpty()) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
            activity.islandViewModelLazy.value.messageFlow.value = ""
        }
    }
}
