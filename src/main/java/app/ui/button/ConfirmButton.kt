/*
 * Lets code that holds a Composer draw a Material button labelled 确认 by invoking a stored
 * composable lambda directly.
 */
package app.ui.button

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

object ConfirmButton {
    /**
     * The click lambda's return value is discarded; the button only runs it.
     */
    private val button: @Composable (() -> Any?) -> Unit = { onClick ->
        Button(onClick = { onClick() }) { Text("确认") }
    }

    /** A "确认" button running [onClick], drawn with the caller's composer. */
    fun render(onClick: () -> Any?, composer: Composer, changed: Int) {
        // The compiler holds the composable lambda as a ComposableLambda, called with the composer
        // and the change bits last.
        (button as ComposableLambda).invoke(onClick, composer, changed)
    }
}
