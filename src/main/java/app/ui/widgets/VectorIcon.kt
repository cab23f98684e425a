/*
 * Lets plain code draw a Material3 icon from an ImageVector, using a composer it already holds.
 * The caller's change bits are forwarded, so Compose can skip the icon when none of the four
 * arguments changed.
 */
package app.ui.widgets

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

object VectorIcon {
    /**
     * All four arguments go positionally to Icon's ImageVector overload. A null description leaves
     * the icon out of accessibility.
     */
    private val icon: @Composable (ImageVector, String?, Modifier, Color) -> Unit =
        { vector, description, modifier, tint -> Icon(vector, description, modifier, tint) }

    /**
     * Material3 `Icon(vector, description, modifier, tint)` drawn with the caller's composer.
     * [changed] are the caller's change bits for these four arguments; every argument is passed,
     * so [defaults] has nothing to fill in.
     */
    @Suppress("UNUSED_PARAMETER")
    fun draw(vector: ImageVector, description: String?, modifier: Modifier, tint: Color, composer: Composer, changed: Int, defaults: Int) {
        // The compiler holds the composable lambda as a ComposableLambda, called with the composer
        // and the change bits last.
        (icon as ComposableLambda).invoke(vector, description, modifier, tint, composer, changed)
    }
}
