/*
 * Builds a Compose settings section for look and feel: interface style, a glass palette dropdown,
 * light/dark mode, widget theme chips, a widget font offset stepper and a row that opens the
 * widget picker. Each control reads its current value from one of the MutableState parameters but
 * never writes to those states. A tap only launches a ConfigRepository setter on the given scope,
 * so what is shown follows those states as the caller updates them. The palette dropdown keeps its
 * own remembered open flag and measured width.
 */
package app.calibration

import android.content.Intent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.sync.ConfigRepository
import app.sync.DisplayMode as ThemeMode
import app.sync.ThemeMode as ThemeModeOption
import app.sync.ThemeStyle
import app.ui.effects.pressableSurface
import app.ui.theme.HyperColors
import app.ui.theme.SegmentedSelector
import app.ui.theme.WidgetThemeChip
import app.ui.theme.currentMeshPalette
import app.ui.theme.neumorphicInset
import app.ui.theme.neumorphicRaised
import com.my.mg.feature.widget.selector.WidgetSelectorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ThemeSettingsContent(
    scope: CoroutineScope,
    settings: ConfigRepository,
    themeState: MutableState<ThemeStyle>,
    strings: HyperColors,
    modeState: MutableState<ThemeMode>,
    colorState: MutableState<ThemeModeOption>,
    fontScaleState: MutableState<Float>,
) {
    // Each setting row puts its label at the start and its control at the end, with SpaceBetween
    // pushing them apart across the full width.
    Row(
        modifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "\u754c\u9762\u98ce\u683c",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 15.sp,
        )
        // Index 0 maps to NEUMORPHISM and every other index maps to GLASS, both when choosing the
        // highlighted segment and when saving. So the order of the two labels must match that
        // mapping.
        SegmentedSelector(
            listOf("\u65b0\u62df\u6001", "\u73bb\u7483\u6001"),
            if (themeState.value == ThemeStyle.NEUMORPHISM) 0 else 1,
            { index ->
                scope.launch {
                    settings.setThemeStyle(if (index == 0) ThemeStyle.NEUMORPHISM else ThemeStyle.GLASS)
                }
            },
            Modifier.width(140.dp),
        )
    }
    // The palette row is composed only while the style is GLASS. The state remembered inside it is
    // dropped when the style switches away, so the dropdown reopens closed and is measured again
    // when GLASS returns.
    if (themeState.value == ThemeStyle.GLASS) {
        Row(
            modifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "\u73bb\u7483\u914d\u8272",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 15.sp,
            )
            // The dropdown's open flag is flipped by the header tap. It is also handed to
            // MeshPaletteOptions, so both share the same state object.
            val expandedState = remember { mutableStateOf(false) }
            // Measured width of the selector in pixels, used to size the dropdown
            val widthState = remember { mutableStateOf(0) }
            val haptic = LocalHapticFeedback.current
            // Converts the measured pixel width to dp with the current density; for example, 300
            // px at density 2.5 gives 120.dp. Before the first measurement the width is 0, and the
            // next line then leaves the column unconstrained instead of pinning it to zero width.
            val menuWidth = with(LocalDensity.current) { widthState.value.toDp() }
            val columnModifier = if (widthState.value > 0) Modifier.width(menuWidth) else Modifier
            // Turns the chevron from 0 to 180 degrees over 220 ms when the menu opens, and back
            // when it closes.
            val chevronRotation by animateFloatAsState(
                targetValue = if (expandedState.value) 180.0f else 0.0f,
                animationSpec = tween(220),
                label = "meshChevron",
            )
            Column(modifier = columnModifier) {
                // The header looks pressed in while the menu is open and raised while it is
                // closed. This is the only visual feedback, since the clickable below has no
                // ripple indication.
                val surfaceModifier = if (expandedState.value) {
                    Modifier.neumorphicInset(12.dp, 2.dp)
                } else {
                    Modifier.neumorphicRaised(12.dp, 2.dp)
                }
                // onSizeChanged comes before the padding modifier, so the reported width includes
                // the 12.dp horizontal padding. That whole header width is what the option list
                // receives.
                Box(
                    modifier = surfaceModifier
                        .onSizeChanged { size -> widthState.value = size.width }
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            // A haptic tick stands in for the missing ripple on each toggle.
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            expandedState.value = !expandedState.value
                        }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = currentMeshPalette.value.name,
                            color = strings.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.width(6.dp))
                        Icon(
                            imageVector = Icons.Filled.KeyboardArrowDown,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp).rotate(chevronRotation),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
                // Top-level overload, not the ColumnScope one
                androidx.compose.animation.AnimatedVisibility(
                    visible = expandedState.value,
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut(),
                ) {
                    // The options receive the measured width and its state holder, the shared open
                    // flag, the haptic handle, the scope, the repository and the colour set.
                    MeshPaletteOptions(menuWidth, widthState, haptic, scope, settings, expandedState, strings)
                }
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "\u6df1\u6d45\u8272\u6a21\u5f0f",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 15.sp,
        )
        // The highlighted segment is the mode's ordinal, and a tap saves ThemeMode.entries[index].
        // The three labels must therefore stay in the enum's declaration order, and the enum needs
        // at least three entries, or a tap would index past the end.
        SegmentedSelector(
            listOf("\u8ddf\u968f\u7cfb\u7edf", "\u6d45\u8272\u6a21\u5f0f", "\u6df1\u8272\u6a21\u5f0f"),
            modeState.value.ordinal,
            { index ->
                scope.launch { settings.setThemeMode(ThemeMode.entries[index]) }
            },
            Modifier.width(220.dp),
        )
    }
    Column(modifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(
            text = "\u5c0f\u7ec4\u4ef6\u4e3b\u9898\u8272",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 15.sp,
        )
        Text(
            text = "\u4ec5\u5e94\u7528\u4e8e\u684c\u9762\u5c0f\u7ec4\u4ef6",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp,
        )
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(1.0f),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // This fixed list sets which widget themes get a chip and the order they appear in,
            // spaced evenly across the row.
            for (option in listOf(
                ThemeModeOption.DEFAULT,
                ThemeModeOption.OCEAN_BLUE,
                ThemeModeOption.SAKURA_PINK,
                ThemeModeOption.MINT_GREEN,
                ThemeModeOption.LAVENDER,
                ThemeModeOption.FROSTED_GLASS,
                ThemeModeOption.SEMI_TRANS,
            )) {
                // A chip counts as selected only when it equals the current colorState value
                // exactly.
                val selected = colorState.value == option
                WidgetThemeChip(option, selected, {
                    scope.launch { settings.setWidgetTheme(option) }
                })
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "\u684c\u9762\u5b57\u4f53\u5fae\u8c03",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 15.sp,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The offset runs from -5 to 5 in steps of 1. Each tap writes the value read at tap
            // time plus or minus one. Two taps made before the state updates both write the same
            // result; for example, starting at 2, both taps save 1.
            val canDecrease = fontScaleState.value > -5.0f
            Box(
                modifier = Modifier.size(28.dp).pressableSurface(canDecrease, 14.dp, 2.dp, onClick = {
                    scope.launch { settings.setWidgetFontOffset(fontScaleState.value - 1.0f) }
                }),
                contentAlignment = Alignment.Center,
            ) {
                // The same lower-bound test greys the arrow to 30% alpha once the offset reaches
                // -5.
                val decreaseTint = if (fontScaleState.value > -5.0f) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
                }
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                    contentDescription = "\u51cf\u5c0f",
                    modifier = Modifier.size(18.dp),
                    tint = decreaseTint,
                )
            }
            Box(
                modifier = Modifier.width(40.dp).neumorphicInset(8.dp)
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                contentAlignment = Alignment.Center,
            ) {
                // An offset of exactly 0 shows a fixed label. Any other value is truncated to an
                // Int and printed with its sign, so 3.0 shows "+3" and -2.0 shows "-2".
                val label = if (fontScaleState.value == 0.0f) {
                    "\u6807\u51c6"
                } else {
                    "%+d".format(fontScaleState.value.toInt())
                }
                Text(
                    text = label,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                )
            }
            // Mirrors the decrease button: increasing is allowed only while the offset is below 5.
            val canIncrease = fontScaleState.value < 5.0f
            Box(
                modifier = Modifier.size(28.dp).pressableSurface(canIncrease, 14.dp, 2.dp, onClick = {
                    scope.launch { settings.setWidgetFontOffset(fontScaleState.value + 1.0f) }
                }),
                contentAlignment = Alignment.Center,
            ) {
                // The increase arrow greys to 30% alpha once the offset reaches 5.
                val increaseTint = if (fontScaleState.value < 5.0f) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
                }
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = "\u589e\u5927",
                    modifier = Modifier.size(18.dp),
                    tint = increaseTint,
                )
            }
        }
    }
    // The widget picker (WidgetSelectorActivity, not exported): only the app opens it.
    val context = LocalContext.current
    // The whole row is the tap target. It starts WidgetSelectorActivity with an explicit Intent
    // built from the composition's context.
    Row(
        modifier = Modifier.fillMaxWidth(1.0f).clickable { context.startActivity(Intent(context, WidgetSelectorActivity::class.java)) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = "\u6dfb\u52a0\u684c\u9762\u5c0f\u7ec4\u4ef6", color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp)
        // The trailing arrow has a null content description because the row's text already names
        // the action.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
