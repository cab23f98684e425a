/*
 * Draws one tappable permission row: two lines of text on the left and a status word on the right,
 * with the whole row as the click target.
 */
package rows

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 一项权限：标题、说明与是否已授权；点击去系统设置授权。 */
@Composable
fun PermissionItem(title: String, subtitle: String, granted: Boolean, onClick: () -> Unit) {
    // clickable comes before padding in the chain, so the padded margin is also part of the touch
    // area.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column all the width the status word leaves, which pushes the
        // status word to the end of the row.
        Column(Modifier.weight(1f)) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
        // A granted row shows the green status and any other row shows the primary colour. onClick
        // still fires on a granted row.
        Text(
            if (granted) "已授权" else "去授权",
            color = if (granted) Color(0xFF10B981) else MaterialTheme.colorScheme.primary,
            fontSize = 13.sp,
        )
    }
}
