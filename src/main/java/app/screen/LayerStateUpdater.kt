/*
 * Applies one float, chosen by kind, either to a layer object through its setters or to a
 * MainUiState, which is returned as a copy with progress replaced.
 */
package app.screen

import com.my.mg.data.MainUiState
import p0.O

class LayerStateUpdater(val kind: Int, val progress: Float) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                val layer = it as O
                layer.f(progress)
                layer.g(progress)
                return Unit
            }
            1 -> {
                val layer = it as O
                // Maps progress 0..1 onto 0.75..1, so 0.5 gives 0.875; the b call below maps it
                // onto 0.3..1, so 0.5 gives 0.65.
                layer.f(0.25f * progress + 0.75f)
                layer.g(layer.b)
                layer.b(progress * 0.7f + 0.3f)
                return Unit
            }
            else -> {
                val state = it as MainUiState
                return state.copy(progress = progress)
            }
        }
    }
}
