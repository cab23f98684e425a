package app.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.sync.ThemeStyle

/** 当前界面风格；未提供时为新拟态。 */
val LocalThemeStyle = staticCompositionLocalOf { ThemeStyle.NEUMORPHISM }

/** 文字与强调色，由 [LocalPaletteHolder] 提供。 */
@Immutable
class AppPalette(
    val textPrimary: Color,
    val textSecondary: Color,
    val accent: Color,
)

/** 页面底色。新拟态的凸起元素与底色同色，只靠阴影区分。 */
@Immutable
class BackdropColors(val base: Color)

private val NeumorphicBackdrop = BackdropColors(base = Color(0xFFE6EBF1))

fun backdropColors(): BackdropColors = NeumorphicBackdrop

/**
 * 面板外观：毛玻璃为半透明白底加高光描边，新拟态为底色凸起加亮边。
 * [shadowDepth] 是阴影高度（dp）。
 */
@Composable
fun Modifier.glassPanel(cornerRadius: Dp, shadowDepth: Int): Modifier {
    val shape = RoundedCornerShape(cornerRadius)
    return if (LocalThemeStyle.current == ThemeStyle.GLASS) {
        shadow(shadowDepth.dp, shape, ambientColor = Color(0x14000000), spotColor = Color(0x14000000))
            .clip(shape)
            .background(Color.White.copy(alpha = 0.55f))
            .border(
                1.dp,
                Brush.linearGradient(listOf(Color.White.copy(alpha = 0.85f), Color.White.copy(alpha = 0.2f))),
                shape
            )
    } else {
        shadow(shadowDepth.dp, shape)
            .clip(shape)
            .background(backdropColors().base)
            .border(1.dp, Color.White.copy(alpha = 0.7f), shape)
    }
}
