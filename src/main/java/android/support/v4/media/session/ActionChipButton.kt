/*
 * Composable button for record cards and forms that switches between a filled and an outlined
 * Material 3 button sharing one shape, height and padding.
 */
package android.support.v4.media.session

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 记录卡片与表单的按钮（R8 把它放在这个包里，也叫 d、a_2.d）：[filled] 为实心主按钮，否则为描边按钮；
 * 圆角为高度的 [cornerPercent]%。
 */
@Composable
fun ActionChipButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    filled: Boolean = true,
    height: Dp = 40.dp,
    cornerPercent: Int = 50,
    horizontalPadding: Dp = 16.dp,
) {
    // The Int overload takes a percent of the shorter side, so 50 on a 40 dp high button gives a
    // 20 dp radius, a full pill.
    val shape = RoundedCornerShape(cornerPercent)
    val padding = PaddingValues(horizontal = horizontalPadding)
    if (filled) {
        // Height is chained after the caller's modifier; only the button component differs between
        // the two branches.
        Button(onClick, modifier.height(height), shape = shape, contentPadding = padding) { Text(text) }
    } else {
        OutlinedButton(onClick, modifier.height(height), shape = shape, contentPadding = padding) { Text(text) }
    }
}
