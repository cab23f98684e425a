/*
 * One function object with two behaviors, chosen by which constructor built it. Mode 0 takes an
 * Offset: it raises a flag, launches a new ScrollBuffer's scrollLoop in the given coroutine scope,
 * publishes that buffer to a shared state and forwards the offset to a callback. Mode 1 takes a
 * transition scope and returns the result of one of two stored transition functions, picked by the
 * navigator's pop flag and the predictive-back flag. The fields are stored untyped and cast back
 * in invoke, so each field's role depends on the mode.
 */
package app.scroll

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.ComposeNavigator
import app.interaction.ScrollBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DestinationScrollHandler : (Any) -> Any {
    /**
     * 0 for the offset constructor and 1 for the navigator constructor; any value other than 0
     * takes the transition branch.
     */
    private val mode: Int
    private val onEvent: Function1<*, *>
    private val state: MutableState<Boolean>
    private val scope: Any
    private val extra: Any

    constructor(
        onEvent: (Offset) -> Unit,
        state: MutableState<Boolean>,
        scope: CoroutineScope,
        extra: MutableState<ScrollBuffer?>,
    ) {
        mode = 0
        this.onEvent = onEvent
        this.state = state
        this.scope = scope
        this.extra = extra
    }

    constructor(
        navigator: ComposeNavigator,
        popTransition: Function1<*, *>,
        transition: Function1<*, *>,
        inPredictiveBack: MutableState<Boolean>,
    ) {
        mode = 1
        // In mode 1 the fields take other roles: extra is the navigator, onEvent the pop
        // transition, scope the forward transition, and state the predictive-back flag.
        extra = navigator
        onEvent = popTransition
        scope = transition
        state = inPredictiveBack
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any): Any {
        return when (mode) {
            0 -> {
                val offset = o as Offset
                // The flag is set before the buffer exists, and the buffer is published right
                // after its loop is launched, not after the loop ends.
                state.value = true
                val scrollBuffer = ScrollBuffer()
                (scope as CoroutineScope).launch {
                    scrollBuffer.scrollLoop()
                }
                (extra as MutableState<ScrollBuffer?>).value = scrollBuffer
                (onEvent as (Offset) -> Unit)(offset)
                Unit
            }
            else -> {
                val transitionScope = o as AnimatedContentTransitionScope<NavBackStackEntry>
                val destination = transitionScope.targetState.destination as ComposeNavigator.Destination
                // The forward transition runs only when the navigator is not popping and
                // predictive back is off; if either flag is true, the pop transition is used.
                if (!(extra as ComposeNavigator).isPop.value && !state.value) {
                    // The hierarchy is walked, but no per-destination transition is applied.
                    for (parent in destination.hierarchy) {
                    }
                    (scope as (Any) -> Any)(transitionScope)
                } else {
                    for (parent in destination.hierarchy) {
                    }
                    (onEvent as (Any) -> Any)(transitionScope)
                }
            }
        }
    }
}
