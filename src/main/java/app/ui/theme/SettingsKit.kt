/*
 * Provides settings-screen building blocks: the glass background presets and the state that holds
 * the chosen one, modifier styles for sunken, raised, highlighted and panel surfaces, and two
 * selectors. The chosen preset lives in one shared snapshot state. Any composable that reads
 * currentMeshPalette recomposes when a choice writes GlassPresets.sirenAura. SegmentedSelector
 * marks the chosen index with a raised chip on a sunken track. WidgetThemeChip maps each widget
 * theme option to a swatch colour and a spoken name.
 */
package app.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import app.sync.ThemeMode as ThemeModeOption

/** 玻璃态页面底部的配色（网格光斑的几种颜色），存序号。 */
enum class PresetOption(val label: String, val colors: List<Color>) {
    /**
     * The saved value is the ordinal, so inserting or reordering entries changes which preset an
     * existing setting picks. Three colours give meshBrush evenly spaced stops at the top, middle
     * and bottom.
     */
    SIRI_AURA("Siri 光晕", listOf(Color(0xFFB8C6FF), Color(0xFFF7C5E0), Color(0xFFC7F0F5))),
    AURORA("极光", listOf(Color(0xFFA8E6CF), Color(0xFF88D8F0), Color(0xFFC3B1E1))),
    SUNSET("晚霞", listOf(Color(0xFFFFD3A5), Color(0xFFFD9E9E), Color(0xFFF6C1D9))),
    OCEAN("深海", listOf(Color(0xFF89C2F5), Color(0xFF6FA8DC), Color(0xFFB4E1F7))),
}

/**
 * Process-wide holder. A write from any screen recomposes every reader of this state.
 */
object GlassPresets {
    /** 当前的玻璃配色；主界面从设置载入，选择后立即更新。 */
    val sirenAura = mutableStateOf(PresetOption.SIRI_AURA)
}

/** 当前的玻璃配色（[GlassPresets.sirenAura]）。 */
val currentMeshPalette: State<PresetOption> get() = GlassPresets.sirenAura

/** 玻璃态的页面底色：配色的几种颜色由上到下渐变。 */
fun meshBrush(palette: PresetOption): Brush = Brush.verticalGradient(palette.colors)

/** 下拉列表的强调色与次要文字色。 */
class ThemeColors(val accent: Color, val secondaryText: Color)

/** 凹陷的面：浅灰底、细描边。 */
fun Modifier.neumorphicInset(cornerRadius: Dp, borderWidth: Dp = 1.dp): Modifier {
    val shape = RoundedCornerShape(cornerRadius)
    // Clipping comes first, so the tint stays inside the rounded corners. The border is drawn at
    // half the given width, so the default 1dp gives a 0.5dp line.
    return clip(shape).background(Color.Black.copy(alpha = 0.06f)).border(borderWidth / 2, Color.White.copy(alpha = 0.6f), shape)
}

/** 凸起的面：底色加阴影与亮边。 */
fun Modifier.neumorphicRaised(cornerRadius: Dp, elevation: Dp): Modifier {
    val shape = RoundedCornerShape(cornerRadius)
    // The shadow is laid down before clip, because clipping first would cut the shadow away. The
    // fill comes from backdropColors, not from the current theme or style.
    return shadow(elevation, shape).clip(shape).background(backdropColors().base).border(1.dp, Color.White.copy(alpha = 0.7f), shape)
}

/** 列表中选中的一项：浅色强调底。 */
fun Modifier.highlightStyle(cornerRadius: Dp, borderWidth: Dp): Modifier {
    val shape = RoundedCornerShape(cornerRadius)
    // Takes no theme input: the fill and border are fixed translucent colours, and the border uses
    // the full borderWidth.
    return clip(shape).background(Color(0x1A007AFF)).border(borderWidth, Color(0x33007AFF), shape)
}

/** 浮起的面板（下拉列表）。 */
fun Modifier.panelStyle(cornerRadius: Dp, elevation: Dp): Modifier = neumorphicRaised(cornerRadius, elevation)

/** 分段选择：[options] 一排，[selectedIndex] 高亮，点击把序号交给 [onSelect]。 */
@Composable
fun SegmentedSelector(options: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit, modifier: Modifier = Modifier) {
    // The 3dp inner padding leaves a gap between the sunken track's edge and the selected
    // segment's raised chip.
    Row(modifier.neumorphicInset(12.dp).padding(3.dp), verticalAlignment = Alignment.CenterVertically) {
        options.forEachIndexed { index, label ->
            val selected = index == selectedIndex
            // weight(1f) gives each option an equal share of the row, so three options each take a
            // third. A selectedIndex outside the list raises no chip at all.
            Box(
                Modifier.weight(1f)
                    .then(if (selected) Modifier.neumorphicRaised(10.dp, 2.dp) else Modifier)
                    .clickable(role = Role.Tab) { onSelect(index) }
                    .padding(vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    label,
                    fontSize = 12.sp,
                    // 选中项的凸起面总是浅色，深色模式下也用浅色底上的强调色
                    color = if (selected) ThemeColorKeys.localColors.current.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/** 小组件主题色的圆点，选中时加描边；无障碍描述为颜色名。 */
@Composable
fun WidgetThemeChip(option: ThemeModeOption, selected: Boolean, onClick: () -> Unit) {
    // Both whens are used as values, so they must cover every option. Adding a theme option will
    // not build until it gets a swatch here and a name below.
    val color = when (option) {
        ThemeModeOption.DEFAULT -> Color.White
        ThemeModeOption.OCEAN_BLUE -> Color(0xFF2F80ED)
        ThemeModeOption.SAKURA_PINK -> Color(0xFFF4A7B9)
        ThemeModeOption.MINT_GREEN -> Color(0xFF6FCF97)
        ThemeModeOption.LAVENDER -> Color(0xFFB39DDB)
        ThemeModeOption.FROSTED_GLASS -> Color(0xCCE8EEF5)
        ThemeModeOption.SEMI_TRANS -> Color(0x66000000)
    }
    val name = when (option) {
        ThemeModeOption.DEFAULT -> "默认"
        ThemeModeOption.OCEAN_BLUE -> "海洋蓝"
        ThemeModeOption.SAKURA_PINK -> "樱花粉"
        ThemeModeOption.MINT_GREEN -> "薄荷绿"
        ThemeModeOption.LAVENDER -> "薰衣草"
        ThemeModeOption.FROSTED_GLASS -> "磨砂玻璃"
        ThemeModeOption.SEMI_TRANS -> "半透明"
    }
    // A selected chip gets a 3dp border in the Material primary colour. Semantics carries the name
    // and the selected flag for screen readers, and Role.RadioButton marks the chips as a
    // one-of-many choice.
    Box(
        Modifier.size(32.dp).clip(CircleShape).background(color)
            .border(if (selected) 3.dp else 1.dp, if (selected) MaterialTheme.colorScheme.primary else Color(0x33000000), CircleShape)
            .semantics { contentDescription = name; this.selected = selected }
            .clickable(role = Role.RadioButton, onClick = onClick),
    )
}
