/*
 * Draws one tappable row, an icon followed by a title, for Compose lists.
 */
package app.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

object ActionRowRenderer {
    /** 图标 + 标题的一行，点按执行 [onClick]；[enabled] 为 false 时置灰且不可点。 */
    @JvmStatic
    @Composable
    fun render(icon: Int, title: String, onClick: () -> Unit, enabled: Boolean) {
        // alpha and clickable both read enabled, so a disabled row fades to 40 % and ignores taps.
        // The padding comes after clickable, so the 12 dp above and below the row also respond to
        // taps.
        Row(
            Modifier.fillMaxWidth().alpha(if (enabled) 1f else 0.4f)
                .clickable(enabled = enabled, onClick = onClick).padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(12.dp))
            // Only the title takes the theme's onSurface colour. The icon keeps Icon's default
            // tint.
            Text(title, color = MaterialTheme.colorScheme.onSurface)
        }
    }
}
