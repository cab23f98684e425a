/*
 * Starts a drag gesture from a start point by creating two h4.w_2 objects, tapX and threshold, and
 * passing the same pair to both DragStartHandler and DragHandler, in different argument orders,
 * before calling F_2.d.
 */
package app.slider

import B0.L_2
import W.e0_2
import x.F_2
import x.y_2
import x.z_2

suspend fun L_2.SwipeGestureCoroutine(
    startX: Float,
    startY: Float,
    offset: e0_2<Float>,
    velocityX: m4.a_2,
    maxOffset: Float,
    dragState: e0_2<Boolean>,
) {
    val tapX = h4.w_2()
    val threshold = h4.w_2()
    val dragStart = DragStartHandler(tapX, startX, startY, threshold, offset)
    val drag = DragHandler(threshold, tapX, startY, startX, velocityX, maxOffset, dragState)
    F_2.d(this, dragStart, y_2.a, z_2.b, drag)
}
