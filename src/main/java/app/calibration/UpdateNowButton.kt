/*
 * Supplies the bold "update now" label that UpdateActionContent places inside its filled primary
 * update button.
 */
package app.calibration

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object UpdateNowButton {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("立即更新", fontWeight = FontWeight.Bold)
    }
}
