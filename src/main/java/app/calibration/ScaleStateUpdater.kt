/*
 * Supplies a card-scale state transform for onUpdate, and a modifier scaling content equally on
 * both axes at draw time.
 */
package app.calibration

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.my.mg.data.MainUiState

internal fun scaleUpdater(scale: Float): (MainUiState) -> MainUiState =
    { state -> state.copy(cardScale = scale) }

internal fun Modifier.scaled(scale: Float): Modifier =
    graphicsLayer {
        scaleX = scale
        scaleY = scale
    }
