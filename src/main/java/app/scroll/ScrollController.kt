/*
 * Drives continuous scrolling of a ScrollableState in short linear animation steps, at a speed
 * derived from pixelPerSecondProvider. requestScroll posts the newest ScrollInfo to a conflated
 * channel and starts a loop coroutine only when none is active. After each step the running loop
 * picks up any newer request, so later calls retarget it rather than start another loop.
 * stopScroll sends ScrollInfo.NONE, waits for the loop to end and clears the job.
 */
package app.scroll

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScrollController(
    private val scrollableState: ScrollableState,
    private val scope: CoroutineScope,
    private val pixelPerSecondProvider: () -> Float,
) {

    /**
     * CONFLATED keeps only the newest unread request, so rapid calls overwrite each other and the
     * loop sees only the latest.
     */
    private val scrollChannel = Channel<ScrollInfo>(Channel.CONFLATED)
    private var scrollJob: Job? = null

    private suspend fun runScrollLoop() {
        // If the channel is empty when the loop starts, it returns without scrolling.
        var info: ScrollInfo = scrollChannel.tryReceive().getOrNull() ?: return
        if (info == ScrollInfo.NONE) return

        var direction = info.direction
        var speedMultiplier = info.speedMultiplier
        var maxDistanceProvider = info.maxScrollDistanceProvider
        var interval = info.onScroll

        // Despite its name, this is a speed in pixels per millisecond; for example, 600 px/s at
        // multiplier 1.5 gives 0.9 px/ms.
        var durationPx = pixelPerSecondProvider() * speedMultiplier / 1000f
        // onScroll runs once before the first step and again after each step, each time a request
        // is read.
        interval()
        while (
            when (direction) {
                OdometerComparator.FORWARD -> scrollableState.canScrollForward
                OdometerComparator.BACKWARD -> scrollableState.canScrollBackward
            }
        ) {
            val maxDistance = maxDistanceProvider()
            if (maxDistance <= 0f) {
                // 지금은 스크롤할 거리가 없으므로 잠시 기다림
                delay(100L)
            } else {
                // Time to cover the whole remaining distance, capped per step at 100 ms: 450 px at
                // 0.9 px/ms is 500 ms, so timeSlice is 100 and pixelSlice is 100/500*450 = 90 px.
                val totalDurationMillis = maxDistance / durationPx
                val timeSlice = totalDurationMillis.toLong().coerceIn(1L, 100L)
                var pixelSlice = timeSlice / totalDurationMillis * maxDistance
                if (direction == OdometerComparator.BACKWARD) pixelSlice = -pixelSlice
                val animationSpec = tween<Float>(
                    durationMillis = timeSlice.toInt(),
                    easing = LinearEasing,
                )
                // Suspends until this step's animation ends, so steps run one after another and
                // the loop condition is rechecked between them.
                scrollableState.animateScrollBy(
                    pixelSlice,
                    animationSpec,
                )
            }
            // 새 요청이 없으면 이전 요청을 계속 사용함
            info = scrollChannel.tryReceive().getOrNull() ?: info
            // Return without resetting scrollJob; the next requestScroll starts a new loop.
            if (info == ScrollInfo.NONE) return
            // A newer request replaces direction, speed, distance source and callback for the next
            // step.
            direction = info.direction
            speedMultiplier = info.speedMultiplier
            maxDistanceProvider = info.maxScrollDistanceProvider
            interval = info.onScroll

            durationPx = pixelPerSecondProvider() * speedMultiplier / 1000f
            interval()
        }
    }

    fun requestScroll(
        direction: OdometerComparator,
        speedMultiplier: Float,
        maxScrollDistanceProvider: () -> Float,
        onScroll: suspend () -> Unit,
    ): Boolean {
        val canScroll = when (direction) {
            OdometerComparator.FORWARD -> scrollableState.canScrollForward
            OdometerComparator.BACKWARD -> scrollableState.canScrollBackward
        }
        // At the end of the content in that direction, nothing is queued and false is returned.
        if (!canScroll) return false
        scrollChannel.trySend(ScrollInfo(direction, speedMultiplier, maxScrollDistanceProvider, onScroll))
        // If a loop is still running, no new one starts; that loop reads this request after its
        // current step.
        if (scrollJob?.isActive != true) {
            scrollJob = scope.launch {
                runScrollLoop()
            }
        }
        return true
    }

    suspend fun stopScroll() {
        // NONE replaces any unread request, and the loop returns when it reads it after its
        // current step or delay.
        scrollChannel.send(ScrollInfo.NONE)
        scrollJob?.join()
        scrollJob = null
    }
}
