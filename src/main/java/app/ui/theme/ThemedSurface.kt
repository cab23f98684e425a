/*
 * Wraps an activity's content in a Material theme that follows the system dark setting, on a
 * full-screen surface in the theme's background colour. The wrapper is held as a composable
 * lambda, so code that is not composable can run it with a composer it already holds.
 */
package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

object ThemedSurface {
    /**
     * Dark mode is read each time this runs, so a system switch recomposes the content into the
     * other colour scheme.
     */
    private val themed: @Composable (Function2<Composer, Int, Any?>) -> Unit = { content ->
        MaterialTheme(colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()) {
            // The surface paints the scheme's background across the whole screen, so content sits
            // on the matching colour in both light and dark modes.
            Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                // The content runs inside the surface, using the composer in scope at this point.
                content(currentComposer, 0)
            }
        }
    }

    /**
     * Draws an activity's [content] in the Material theme (light or dark as the system is) on a
     * full-screen surface, with the caller's composer.
     */
    fun wrap(content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) {
        // The compiler holds the composable lambda as a ComposableLambda, called with the composer
        // and the change bits last.
        (themed as ComposableLambda).invoke(content, composer, changed)
    }
}
