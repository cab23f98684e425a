/*
 * Supplies the "not now" label for skipping an update, tinted with the theme's onSurfaceVariant
 * colour so it reads as secondary.
 */
package app.calibration

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object SkipUpdateButton {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("暂不更新", color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
