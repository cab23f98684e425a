package app.runtime

import androidx.compose.ui.graphics.vector.PathBuilder

/** A Compose [PathBuilder]; the argument has no counterpart in its constructor. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun VectorPathBuilder(kind: Int): PathBuilder = PathBuilder()
