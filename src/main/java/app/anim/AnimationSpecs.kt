/*
 * Builds tween specs from a call shape carrying a default-argument bitmask; a null easing also
 * falls back to FastOutSlowInEasing, so defaults 6 keeps the given duration, zeroes the delay and
 * uses the standard easing.
 */
package app.anim

import androidx.compose.animation.core.AnimationConstants
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec

object AnimationSpecs {
    /**
     * Compose's `tween(durationMillis, delayMillis, easing)`. Bits 1, 2 and 4 of [defaults] mark
     * the arguments left at their defaults, so `tween(220, 0, null, 6)` is `tween(220)`.
     */
    fun <T> tween(durationMillis: Int, delayMillis: Int, easing: Easing?, defaults: Int): TweenSpec<T> =
        androidx.compose.animation.core.tween(
            durationMillis = if (defaults and 1 != 0) AnimationConstants.DefaultDurationMillis else durationMillis,
            delayMillis = if (defaults and 2 != 0) 0 else delayMillis,
            easing = if (defaults and 4 != 0 || easing == null) FastOutSlowInEasing else easing,
        )
}
