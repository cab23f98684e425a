/*
 * Creates a composable lambda wrapper for code that holds a Composer, keyed so its identity
 * persists across recompositions.
 */
package app.ui.lambda

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

object ComposableLambdaFactory {
    /**
     * `rememberComposableLambda(key, true, block)` for a caller that holds its composer: the
     * lambda is remembered under [key] and tracks its reads, so only it recomposes when they change.
     */
    fun remember(key: Int, block: Any, composer: Composer): ComposableLambda =
        composableLambda(composer, key, true, block)
}
