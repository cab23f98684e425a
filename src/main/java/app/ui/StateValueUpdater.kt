/*
 * Backs small Compose setter callbacks. Each call casts the argument for the chosen kind and
 * stores it in the shared state, or in one case stores a value derived from it.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import app.bluetooth.dateTimeFormat
import app.bluetooth.timestampFormat

/**
 * Writes the lambda argument into [state]; [kind] selects which value type is expected.
 */
class StateValueUpdater(
    val state: MutableState<Any?>,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                state.value = value as Boolean
            }
            1 -> {
                val code = value as String
                // Only up to six digits are accepted.
                if (code.length <= 6) {
                    var i = 0
                    while (i < code.length) {
                        if (!Character.isDigit(code[i])) {
                            return
                        }
                        i++
                    }
                    state.value = code
                }
            }
            2 -> {
                val coordinates = value as LayoutCoordinates
                // Stores the node's offset relative to the root layout, not the coordinates object
                // itself.
                state.value = coordinates.positionInRoot()
            }
            3 -> {
                timestampFormat
                state.value = value as String
            }
            4 -> {
                dateTimeFormat
                state.value = value as String
            }
            5 -> {
                val updated = value as ImageBitmap
                state.value = updated
            }
            else -> {
                state.value = value as Int
            }
        }
    }
}
