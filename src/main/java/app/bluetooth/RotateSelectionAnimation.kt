/*
 * Moves progress to the angle of the selected segment, with 0 at the top. The first call snaps
 * there and clears firstLaunch[0], and later calls animate for 350 ms the shorter way round.
 */
package app.bluetooth

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun rotateSelectionAnimation(
    selected: Int,
    firstLaunch: BooleanArray,
    progress: Animatable<Float, AnimationVector1D>,
    angleStep: Float,
) {
    val targetRotation = -90f + selected * angleStep
    if (firstLaunch[0]) {
        firstLaunch[0] = false
        progress.snapTo(targetRotation)
    } else {
        val currentRotation = progress.value
        // Turn the shorter way round the circle.
        val delta = ((targetRotation - currentRotation) % 360f + 360f) % 360f
        val diff = if (delta > 180f) delta - 360f else delta
        progress.animateTo(
            currentRotation + diff,
            animationSpec = tween(durationMillis = 350, easing = FastOutSlowInEasing),
        )
    }
}
