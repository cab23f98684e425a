/*
 * Gives plain code four basic composables, each held as a composable lambda and invoked with the
 * caller's composer. Every public call passes 0 as the change bits, so the caller asserts nothing
 * about which arguments changed. The composer must be the one currently composing at the call
 * site.
 */
package app.ui.widgets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Material3 Text, CircularProgressIndicator, HorizontalDivider and foundation's Spacer drawn with
 * a caller's composer (the compiler holds each composable lambda as a ComposableLambda, called with
 * the composer and the change bits last).
 */
object Material {
    /**
     * There are two separate calls because Text's style parameter cannot be null. The branch
     * without a style leaves Text's own default in place.
     */
    private val text: @Composable (String, Modifier, Color, TextUnit, TextStyle?) -> Unit =
        { value, modifier, color, fontSize, style ->
            if (style != null) Text(value, modifier, color, fontSize, style = style) else Text(value, modifier, color, fontSize)
        }
    /**
     * A Color cannot be null, so Color.Unspecified stands for "no colour chosen" and is swapped
     * for the library default. As a result, the indicator is never drawn in Unspecified itself.
     */
    private val progress: @Composable (Modifier, Color, Dp) -> Unit = { modifier, color, width ->
        CircularProgressIndicator(modifier, if (color == Color.Unspecified) ProgressIndicatorDefaults.circularColor else color, width)
    }
    /**
     * Color is passed by name because HorizontalDivider's second positional parameter is the
     * thickness.
     */
    private val divider: @Composable (Modifier, Color) -> Unit = { modifier, color -> HorizontalDivider(modifier, color = color) }
    private val spacer: @Composable (Modifier) -> Unit = { modifier -> Spacer(modifier) }

    /** Text(value, modifier, color, fontSize, style = style); a null style keeps the local one. */
    fun text(value: String, modifier: Modifier, color: Color, fontSize: TextUnit, style: TextStyle?, composer: Composer) =
        (text as ComposableLambda).invoke(value, modifier, color, fontSize, style, composer, 0)

    /** CircularProgressIndicator(modifier, color, strokeWidth); Color.Unspecified takes the default colour. */
    fun progress(modifier: Modifier, color: Color, strokeWidth: Dp, composer: Composer) =
        (progress as ComposableLambda).invoke(modifier, color, strokeWidth, composer, 0)

    /**
     * Draws a horizontal divider of default thickness in the given colour.
     */
    fun divider(modifier: Modifier, color: Color, composer: Composer) = (divider as ComposableLambda).invoke(modifier, color, composer, 0)

    /**
     * A spacer draws nothing; its size comes wholly from the modifier.
     */
    fun spacer(modifier: Modifier, composer: Composer) = (spacer as ComposableLambda).invoke(modifier, composer, 0)
}
