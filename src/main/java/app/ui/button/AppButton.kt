/*
 * Builds a capsule button on either Material3 Button or OutlinedButton, and both branches share
 * one shape, one padding and one content slot. The accent comes from the palette composition
 * local. The content slot shows either a spinner or the label. The label size and the spinner size
 * are both derived from the button height.
 */
package app.ui.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.LocalPaletteHolder

/**
 * 胶囊按钮：实心为强调色底白字，[outlined] 时为强调色描边；[loading] 时以转圈代替文字。
 */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    outlined: Boolean = false,
    loading: Boolean = false,
    height: Dp = 48.dp,
    horizontalPadding: Dp = 24.dp,
) {
    val accent = LocalPaletteHolder.palette.current.accent
    // RoundedCornerShape(50) takes a percentage, so the corner radius is half the height and the
    // ends stay round at any height.
    val shape = RoundedCornerShape(50)
    val padding = PaddingValues(horizontal = horizontalPadding)
    val content: @Composable () -> Unit = {
        if (loading) {
            // The spinner is 45% of the height; for example, the default 48 dp gives 21.6 dp. It
            // is white on the solid button and accent-colored on the outlined one.
            CircularProgressIndicator(
                modifier = Modifier.size(height * 0.45f),
                color = if (outlined) accent else Color.White,
                strokeWidth = 2.dp
            )
        } else {
            // Buttons shorter than 40 dp get 14 sp text and the rest get 16 sp, so the default 48
            // dp gives 16 sp.
            Text(text, fontSize = if (height < 40.dp) 14.sp else 16.sp, fontWeight = FontWeight.SemiBold)
        }
    }
    if (outlined) {
        // When disabled, the outline keeps the accent hue at 40% alpha. Only the enabled content
        // color is set here.
        OutlinedButton(
            onClick = onClick,
            modifier = modifier.height(height),
            enabled = enabled,
            shape = shape,
            border = BorderStroke(1.dp, accent.copy(alpha = if (enabled) 1f else 0.4f)),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = accent),
            contentPadding = padding
        ) { content() }
    } else {
        // When disabled, the solid button keeps the accent at 40% alpha with 80% white text,
        // instead of Material's grey disabled colors.
        Button(
            onClick = onClick,
            modifier = modifier.height(height),
            enabled = enabled,
            shape = shape,
            colors = ButtonDefaults.buttonColors(
                containerColor = accent,
                contentColor = Color.White,
                disabledContainerColor = accent.copy(alpha = 0.4f),
                disabledContentColor = Color.White.copy(alpha = 0.8f)
            ),
            contentPadding = padding
        ) { content() }
    }
}
