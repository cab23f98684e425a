package app.ui.button

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

object ConfirmButton {
    private val button: @Composable (() -> Any?) -> Unit = { onClick ->
        Button(onClick = { onClick() }) { Text("确认") }
    }

    /** A "确认" button running [onClick], drawn with the caller's composer. */
    @Suppress("UNCHECKED_CAST")
    fun render(onClick: () -> Any?, composer: Composer, changed: Int) {
        // The composable lambda compiles to a function taking the composer and the change bits last.
        (button as (() -> Any?, Composer, Int) -> Unit)(onClick, composer, changed)
    }
}
