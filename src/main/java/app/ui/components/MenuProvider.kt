/*
 * Lays out a card header row: a caller-supplied icon slot, a 6 dp gap, then the title.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.extraColors

/** 卡片标题行：[icon] 在前，[title] 以 [fontSize] sp 显示。 */
@Composable
fun MenuProvider(title: String, fontSize: Int, icon: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        icon()
        Spacer(Modifier.width(6.dp))
        // The title uses the theme's secondary text color. fontSize is an Int converted to sp, so
        // fractional sizes cannot be given.
        Text(title, color = extraColors().textSecondary, fontSize = fontSize.sp)
    }
}
