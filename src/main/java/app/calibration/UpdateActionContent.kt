/*
 * Picks an action layout by kind: kind 0 offers an outlined release-page button beside a filled
 * update button, and any other kind offers a single backup ActionButton. The one onClick callback
 * drives either the update button or the backup button. Enabled works as a busy flag: it hides the
 * kind 0 buttons, or turns the backup button into a disabled loading state.
 */
package app.calibration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.common.ActionButton

/**
 * Kind 0 shows the release page and update buttons while not busy;
 * any other kind shows the backup button.
 */
internal class UpdateActionContent(
    val kind: Int,
    val enabled: Boolean,
    val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // When enabled is true this branch emits nothing, so the row disappears entirely
                // rather than showing disabled buttons.
                if (!enabled) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val context = LocalContext.current
                        // Keyed on context so the open-page lambda is rebuilt only when the
                        // composition's context changes.
                        val openReleasePage = remember(context) { { showReleasePage(context) } }
                        OutlinedButton(
                            onClick = openReleasePage,
                            shape = RoundedCornerShape(12.dp)
                        ) {
                            ReleasePageButton(this)
                        }
                        Button(
                            onClick = onClick,
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.primary
                            )
                        ) {
                            UpdateNowButton(this)
                        }
                    }
                }
            }
            else -> {
                // Enabled maps inversely here: true gives enabled = false with loading = true,
                // while false gives a clickable button without loading.
                ActionButton(
                    label = "备份",
                    onClick = onClick,
                    enabled = !enabled,
                    checked = false,
                    loading = enabled,
                    size = 32.dp,
                    iconSize = 16.dp
                )
            }
        }
    }
}
