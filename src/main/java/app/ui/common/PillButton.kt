/*
 * Defines a capsule Material3 button with three color variants. It also defines a wrapper object
 * that draws the button from code holding a Composer, turning raw float sizes into dp. The variant
 * is decided on each composition from the destructive and primary flags.
 */
package app.ui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 圆角胶囊按钮：[primary] 为主色实心，[destructive] 为红色（退出等），否则为浅色底。
 * [height] 与 [horizontalPadding] 是按钮高度与文字左右留白。
 */
@Composable
fun PillButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    primary: Boolean = false,
    destructive: Boolean = false,
    height: Dp = 40.dp,
    horizontalPadding: Dp = 20.dp,
) {
    val scheme = MaterialTheme.colorScheme
    // destructive is tested first, so when both flags are set the button is red, not primary.
    val container = when {
        destructive -> Color(0xFFE53935)
        primary -> scheme.primary
        else -> scheme.surfaceVariant
    }
    // Both filled variants use white text. The light variant uses onSurface, so it follows the
    // theme.
    val content = if (destructive || primary) Color.White else scheme.onSurface
    // A corner radius of half the height gives round ends; for example, 20 dp for the default 40
    // dp.
    Button(
        onClick = onClick,
        modifier = modifier.height(height),
        enabled = enabled,
        shape = RoundedCornerShape(height / 2),
        colors = ButtonDefaults.buttonColors(containerColor = container, contentColor = content),
        contentPadding = PaddingValues(horizontal = horizontalPadding),
    ) { Text(text) }
}

/** [PillButton] drawn with a caller's composer; [height] and [horizontalPadding] in dp. */
object PillButtons {
    private val pill: @Composable (String, () -> Unit, Modifier, Boolean, Boolean, Boolean, Dp, Dp) -> Unit =
        { text, onClick, modifier, enabled, primary, destructive, height, padding ->
            PillButton(text, onClick, modifier, enabled, primary, destructive, height, padding)
        }

    /**
     * The floats are read as dp, so 40f and 20f reproduce PillButton's defaults. The change bits
     * passed are always 0.
     */
    fun draw(
        text: String, onClick: () -> Unit, modifier: Modifier, enabled: Boolean, primary: Boolean, destructive: Boolean,
        height: Float, horizontalPadding: Float, composer: Composer,
    ) = (pill as ComposableLambda).invoke(text, onClick, modifier, enabled, primary, destructive, height.dp, horizontalPadding.dp, composer, 0)
}
