/*
 * Supplies the shared look of panels and cards: a style local that picks glass or neumorphic
 * drawing, the text palette and backdrop colour, the light HyperColors set, and modifier helpers.
 * glassPanel is the one drawing routine. glassCard and cardSurface convert their corner and
 * elevation arguments and forward to it, so both styles change in one place. glassCard truncates
 * elevation to whole dp, so 2.5dp draws a 2dp shadow. The style is read from LocalThemeStyle
 * during composition, so callers must be composable, and code outside any provider gets the
 * neumorphic look.
 */
package app.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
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

/**
 * backdropColors always returns this one instance, whatever the style or the system dark setting.
 */
private val NeumorphicBackdrop = BackdropColors(base = Color(0xFFE6EBF1))

fun backdropColors(): BackdropColors = NeumorphicBackdrop

/**
 * 面板外观：毛玻璃为半透明白底加高光描边，新拟态为底色凸起加亮边。
 * [shadowDepth] 是阴影高度（dp）。
 */
@Composable
fun Modifier.glassPanel(cornerRadius: Dp, shadowDepth: Int): Modifier {
    val shape = RoundedCornerShape(cornerRadius)
    // Only GLASS takes the translucent branch. Every other style value, including the default,
    // gets the raised neumorphic face.
    return if (LocalThemeStyle.current == ThemeStyle.GLASS) {
        // Glass passes explicit ambient and spot shadow colours instead of the defaults. Its
        // border gradient runs from the brighter white at the top-left to the fainter white at the
        // bottom-right.
        shadow(shadowDepth.dp, shape, ambientColor = Color(0x14000000), spotColor = Color(0x14000000))
            .clip(shape)
            .background(Color.White.copy(alpha = 0.55f))
            .border(
                1.dp,
                Brush.linearGradient(listOf(Color.White.copy(alpha = 0.85f), Color.White.copy(alpha = 0.2f))),
                shape
            )
    } else {
        // Uses the same order as the glass branch: shadow before clip so it stays visible outside
        // the shape, then fill and border inside it.
        shadow(shadowDepth.dp, shape)
            .clip(shape)
            .background(backdropColors().base)
            .border(1.dp, Color.White.copy(alpha = 0.7f), shape)
    }
}

/** 页面左右留白。 */
val HorizontalPadding: Dp = 16.dp

/** [HyperColors] 的浅色一套（新拟态底色上的深色文字）。 */
val LightHyperColors = HyperColors(
    background = Color(0xFFE6EBF1), cardBackground = Color(0xFFEEF2F6),
    pageGradientTop = Color(0xFFDCE6F2), pageGradientMid = Color(0xFFE6EBF1), pageGradientBottom = Color(0xFFEDEFF3),
    textPrimary = Color(0xFF1C1C1E), textSecondary = Color(0xFF6B7280), textTertiary = Color(0xFF9CA3AF),
    primary = Color(0xFF007AFF), primaryVariant = Color(0xFF5AC8FA),
    success = Color(0xFF10B981), warning = Color(0xFFF59E0B), error = Color(0xFFEF4444),
    rangeStart = Color(0xFF34D399), rangeEnd = Color(0xFF10B981), rangeAccent = Color(0xFF059669),
    tempStart = Color(0xFFFBBF24), tempEnd = Color(0xFFF97316), tempAccent = Color(0xFFEA580C),
    tripGradStart = Color(0xFF60A5FA), tripGradEnd = Color(0xFF3B82F6),
    healthGradStart = Color(0xFFA78BFA), healthGradEnd = Color(0xFF8B5CF6),
    iconBackground = Color(0xFFE2E8F0), badgeBackground = Color(0xFFEF4444), badgeText = Color.White,
    border = Color(0x33FFFFFF), divider = Color(0x1F000000),
    liquidScreenBg = Color(0xFFE6EBF1), liquidCardBg = Color(0xCCFFFFFF),
    liquidEditOverlayBg = Color(0xFF3B82F6), liquidDangerBg = Color(0xFFEF4444),
    iconColor = Color(0xFF374151), mutedColor = Color(0xFF9CA3AF),
)

/** 卡片外观（与 [glassPanel] 相同），[cornerRadius]、[elevation] 为圆角与阴影。 */
@Composable
fun Modifier.glassCard(cornerRadius: Dp, elevation: Dp): Modifier = glassPanel(cornerRadius, elevation.value.toInt())

/** [DimensionTokens] 的尺寸是 dp 数值。 */
@Composable
fun Modifier.glassCard(cornerRadius: Float, elevation: Dp): Modifier = glassCard(cornerRadius.dp, elevation)

/** 按下时的卡片：阴影收起、底色加深。 */
@Composable
fun Modifier.glassCardPressed(cornerRadius: Dp, elevation: Dp): Modifier {
    val shape = RoundedCornerShape(cornerRadius)
    // A pressed card has no shadow, and its border is half the elevation wide. An 8dp elevation
    // gives a 4dp rim, so a deeper card shows a wider pressed edge.
    return clip(shape).background(Color.Black.copy(alpha = 0.06f)).border(elevation / 2, Color.White.copy(alpha = 0.5f), shape)
}

/** 卡片底面，同 [glassCard]；[cornerRadius] 为 dp 数值。 */
@Composable
fun Modifier.cardSurface(cornerRadius: Float, elevation: Dp): Modifier = glassCard(cornerRadius.dp, elevation)

/** 置灰：整体透明度降到 [alpha]。 */
fun Modifier.dimmed(alpha: Float): Modifier = alpha(alpha)
