/*
 * Defines the composable content for a confirm button's label row.
 */
package app.bluetooth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val ConfirmButtonLabel: @Composable RowScope.() -> Unit = {
    Text("确认")
}
