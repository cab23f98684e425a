/*
 * Applies one fixed text in one of three ways, chosen by mode: mode 0 sets a semantics content
 * description and returns Unit, mode 1 returns a MainUiState copy with reading replaced, and any
 * other mode returns a copy with subscription replaced.
 */
package app.slider

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.my.mg.data.MainUiState

class SemanticsStateReducer(
    private val text: String,
    private val mode: Int,
) : (Any) -> Any {
    override fun invoke(o: Any): Any {
        return when (mode) {
            0 -> {
                (o as SemanticsPropertyReceiver).contentDescription = text
                Unit
            }
            1 -> {
                (o as MainUiState).copy(reading = text)
            }
            else -> {
                (o as MainUiState).copy(subscription = text)
            }
        }
    }
}
