/*
 * Holds the single fill color used when building vector icon paths.
 */
package app.ui.graphics

import androidx.compose.ui.graphics.Color

object ColorValue {
    /** Fill of the built icon paths; the icon tint replaces it when drawn. */
    val black: Color = Color.Black
}
