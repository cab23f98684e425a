/*
 * Draws a compact Material3 button whose colors come from the theme's color scheme: primary when
 * checked, secondary container otherwise. The corner radius is half the given height, so the ends
 * are fully round. While loading, the label is replaced by a fixed arc sized by iconSize.
 */
package app.ui.common

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 小号操作按钮：[size] 高，[checked] 时用主色；[loading] 时显示 [iconSize] 大小的进度圈代替文字。
 */
@Composable
fun ActionButton(
    label: String,
    onClick: () -> Unit,
    enabled: Boolean,
    checked: Boolean,
    loading: Boolean,
    size: Dp,
    iconSize: Dp,
) {
    val colors = MaterialTheme.colorScheme
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.height(size),
        shape = RoundedCornerShape(size / 2),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (checked) colors.primary else colors.secondaryContainer,
            contentColor = if (checked) colors.onPrimary else colors.onSecondaryContainer,
        ),
    ) {
        // Passing a progress lambda selects the determinate indicator. The value 0.75 draws three
        // quarters of a ring with a 2 dp stroke.
        if (loading) {
            // 一段静止的圆弧：等待的可能是用户（例如选文件），不放无尽的动画
            CircularProgressIndicator({ 0.75f }, Modifier.size(iconSize), strokeWidth = 2.dp)
        } else {
            // The 2 dp here adds to the button's 12 dp content padding, so the text sits 14 dp
            // from each edge.
            Text(label, modifier = Modifier.padding(horizontal = 2.dp))
        }
    }
}
