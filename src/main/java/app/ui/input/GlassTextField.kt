/*
 * Wraps a Material3 TextField in the app's palette. The text, placeholder and cursor colors come
 * from the palette local, and the fill depends on the current theme style. The same fill is used
 * focused and unfocused, and both indicator lines are transparent, so no underline shows in either
 * state.
 */
package app.ui.input

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.sync.ThemeStyle
import app.ui.theme.LocalPaletteHolder
import app.ui.theme.LocalThemeStyle

/**
 * 单行输入框：毛玻璃为半透明白底，新拟态为浅白底；无下划线，占满父级宽度。
 */
@Composable
fun GlassTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    val colors = LocalPaletteHolder.palette.current
    // Every style other than GLASS gets the more opaque 0.7 white fill, not only the neumorphic
    // one.
    val fill = if (LocalThemeStyle.current == ThemeStyle.GLASS) Color.White.copy(alpha = 0.45f) else Color.White.copy(alpha = 0.7f)
    // fillMaxWidth comes after the caller's modifier, so a width the caller sets is applied first
    // and wins. singleLine keeps Enter from adding line breaks, and the 16 dp corners apply to the
    // filled container.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = { Text(placeholder, color = colors.textSecondary) },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = colors.textPrimary,
            unfocusedTextColor = colors.textPrimary,
            focusedContainerColor = fill,
            unfocusedContainerColor = fill,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            cursorColor = colors.accent
        )
    )
}
