/*
 * Exposes one Material icon through a function, so callers need not reference the icon set.
 */
package app.nfc

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bluetooth
import androidx.compose.ui.graphics.vector.ImageVector

object FlowIcon {
    /** Material's Outlined.Bluetooth icon. */
    fun bluetooth(): ImageVector = Icons.Outlined.Bluetooth
}
