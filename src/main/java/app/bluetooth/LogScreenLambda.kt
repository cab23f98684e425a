/*
 * Draws one icon tinted from uiState. Variant 0 gives the 18 dp log icon in logIconColor. Every
 * other value gives the close icon in closeIconColor, with no size set.
 */
package app.bluetooth

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LogScreenLambda(
    uiState: ElectricityUiState,
    variant: Int
) {
    when (variant) {
        0 ->
            Icon(
                imageVector = Icons.Outlined.BugReport,
                contentDescription = "日志",
                modifier = Modifier.size(18.dp),
                tint = uiState.logIconColor
            )
        else ->
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "关闭",
                tint = uiState.closeIconColor
            )
    }
}
