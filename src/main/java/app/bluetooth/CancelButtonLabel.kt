/*
 * Defines the composable content for a cancel button's label row.
 */
package app.bluetooth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val CancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text("取消")
}
