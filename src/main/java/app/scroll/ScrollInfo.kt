/*
 * Holds one scroll request; the NONE instance serves as the stop signal that ScrollController
 * checks by equality.
 */
package app.scroll

data class ScrollInfo(
    val direction: OdometerComparator,
    val speedMultiplier: Float,
    val maxScrollDistanceProvider: () -> Float,
    val onScroll: suspend () -> Unit,
) {
    companion object {
        /**
         * Its lambdas compare by identity, so only this instance or its copies equal NONE.
         */
        val NONE = ScrollInfo(
            direction = OdometerComparator.FORWARD,
            speedMultiplier = 0f,
            maxScrollDistanceProvider = { 0f },
            onScroll = {},
        )
    }
}
