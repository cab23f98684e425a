package app.ui.common

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 操作按钮；[loading] 时以 [iconSize] 大小的圆弧代替文字，[enabled] 为 false 时不可点，
 * [checked] 为 true 时为实心样式。[size] 是文字与按钮边缘的留白高度。
 */
@Composable
fun ActionButton(label: String, onClick: () -> Unit, enabled: Boolean, checked: Boolean, loading: Boolean, size: Dp, iconSize: Dp) {
    val modifier = Modifier.height(size + 8.dp)
    // 进行中显示一段静止的圆弧：等待的可能是用户（例如选文件），不放无尽的动画
    val content: @Composable () -> Unit = { if (loading) CircularProgressIndicator({ 0.75f }, Modifier.size(iconSize)) else Text(label) }
    if (checked) Button(onClick, modifier, enabled) { content() } else FilledTonalButton(onClick, modifier, enabled) { content() }
}
