/*
 * Keeps one dialog view state across recompositions for code that drives a Composer directly.
 */
package app.ui.actions

import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import app.calibration.AlertViewState

object ActionRowRenderer {
    /**
     * `remember { AlertViewState(...) }` for a caller that holds its composer: a closed dialog
     * with no widget chosen, kept across recompositions.
     */
    @Suppress("DEPRECATION")
    fun rememberViewState(composer: Composer): AlertViewState {
        // Start and end must pair, or the composer's slot table gets out of step.
        composer.startReplaceableGroup(-1294180412)
        var state = composer.rememberedValue()
        // Empty marks a slot with nothing stored yet, so the state is built only on this group's
        // first composition.
        if (state === Composer.Empty) {
            state = AlertViewState(mutableStateOf(false), mutableStateOf(null))
            composer.updateRememberedValue(state)
        }
        composer.endReplaceableGroup()
        return state as AlertViewState
    }
}
