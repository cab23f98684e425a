/*
 * Draws the app's round badge: a shadowed circle filled with the given colour, with a car icon
 * centred inside it. The icon's tint comes from how light the circle is, so the icon stays
 * readable on both dark and light fills.
 */
package app.ui.logo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import app.ui.theme.LocalPaletteHolder

/**
 * 应用标志：[color] 圆底加车形图标。深色底上图标为白色，浅色底（新拟态同底色）上为强调色。
 * [shadowDepth] 是阴影高度（dp）。
 */
@Composable
fun AppLogo(modifier: Modifier, color: Color, shadowDepth: Int) {
    // Luminance runs from 0 for black to 1 for white. A black circle gets a white icon, and a
    // white circle gets the accent colour from the palette local.
    val tint = if (color.luminance() < 0.5f) Color.White else LocalPaletteHolder.palette.current.accent
    Box(
        modifier = modifier
            .shadow(shadowDepth.dp, CircleShape)
            .background(color, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            Icons.Filled.DirectionsCar,
            contentDescription = null,
            tint = tint,
            modifier = Modifier.fillMaxSize().padding(24.dp)
        )
    }
}
