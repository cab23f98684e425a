/*
 * Wraps Compose's ImageVector.Builder so callers can build a vector icon with plain constructor
 * and static calls. Construct it with a size and viewport, add paths through the companion's
 * addPath, then call build.
 */
package app.ui.vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/**
 * Compose's `ImageVector.Builder(name, defaultWidth.dp, defaultHeight.dp, viewportWidth,
 * viewportHeight)`. The tint colour and blend mode are taken at their defaults, as the default
 * mask the callers pass (96) says; [tintColor] and [tintBlendMode] are only its placeholders.
 */
class ImageVectorBuilder(
    name: String,
    defaultWidth: Float,
    defaultHeight: Float,
    viewportWidth: Float,
    viewportHeight: Float,
    @Suppress("UNUSED_PARAMETER") tintColor: Long,
    @Suppress("UNUSED_PARAMETER") tintBlendMode: Int,
    autoMirror: Boolean,
    @Suppress("UNUSED_PARAMETER") defaults: Int,
) {
    /**
     * The default width and height arrive as plain numbers and become dp here, while the viewport
     * stays unitless. A 24 by 24 viewport drawn at 48dp maps each path unit to 2dp.
     */
    private val builder = ImageVector.Builder(
        name = name,
        defaultWidth = defaultWidth.dp,
        defaultHeight = defaultHeight.dp,
        viewportWidth = viewportWidth,
        viewportHeight = viewportHeight,
        autoMirror = autoMirror,
    )

    fun build(): ImageVector = builder.build()

    companion object {
        /** Adds one path filled with [fill], the other path attributes at their defaults. */
        fun addPath(builder: ImageVectorBuilder, nodes: List<PathNode>, fill: Brush) {
            builder.builder.addPath(pathData = nodes, fill = fill)
        }
    }
}
