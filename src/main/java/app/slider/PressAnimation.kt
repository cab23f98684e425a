/*
 * Snaps pressScale to 0.95 only while both pressed and isDragging are true; otherwise it waits 60
 * ms and then eases pressScale back to 1.0 over 200 ms.
 */
package app.slider

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

suspend fun PressAnimation(pressed: Boolean, isDragging: Boolean, pressScale: Animatable<Float, AnimationVector1D>) {
    if (!pressed || !isDragging) {
        delay(60L)
        pressScale.animateTo(1.0f, tween(200, easing = FastOutSlowInEasing))
    } else {
        pressScale.snapTo(0.95f)
    }
}
