/*
 * Exposes Compose's default path fill type as a plain property for code that builds vector paths.
 */
package app.ui.vector

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.DefaultFillType

object ImageVectorDefaults {
    /** Compose's default path fill type (non-zero). */
    val defaultFillType: PathFillType get() = DefaultFillType
}
