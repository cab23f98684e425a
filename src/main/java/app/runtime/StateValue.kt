package app.runtime

import androidx.compose.runtime.MutableState

/** A Compose [MutableState] read and written as an untyped value. */
typealias StateValue = MutableState<Any?>
