package app.ui.effects

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import app.ui.theme.neumorphicRaised

/** 可按的凸起面；[enabled] 为 false 时变淡且不响应点击。 */
fun Modifier.pressableSurface(enabled: Boolean, cornerRadius: Dp, elevation: Dp, onClick: () -> Unit): Modifier =
    neumorphicRaised(cornerRadius, elevation).alpha(if (enabled) 1f else 0.5f).clickable(enabled = enabled, onClick = onClick)
