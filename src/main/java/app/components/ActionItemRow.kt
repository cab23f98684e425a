/*
 * Renders one tappable text row that shows a slot's title.
 */
package app.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dashboard.Slot

/** “添加卡片”底部弹窗里的一行：卡片名，点一下把它加回车辆页。 */
@Composable
fun ActionItemRow(item: Slot, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded 14 dp band takes taps. fillMaxWidth
    // makes the full row width tappable.
    Text(
        item.title,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge,
    )
}
