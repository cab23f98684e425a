/*
 * Supplies the medium-weight release page label that UpdateActionContent places inside its
 * outlined button.
 */
package app.calibration

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object ReleasePageButton {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("发布页", fontWeight = FontWeight.Medium)
    }
}
