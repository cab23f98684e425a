package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.RemoveCircleOutline
import androidx.compose.ui.graphics.vector.ImageVector

/** 移除一项的图标。 */
val RemoveIcon: ImageVector get() = Icons.Rounded.RemoveCircleOutline
