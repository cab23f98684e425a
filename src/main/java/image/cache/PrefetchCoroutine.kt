package image.cache

import v.ScrollPriority

/**
 * Runs the fetch request with default priority.
 */
suspend fun ImageEngine.prefetchKindZero() {
    scroll(ScrollPriority.Default, W.FetchRequest(2, null, 1))
}

/**
 * Jumps back to index 4 when the current position is past 6, then animates the scroll target.
 */
suspend fun ImageEngine.prefetchKindOne() {
    // A page above 6 is first moved to index 4, so the animation starts from there.
    if ((pageState.currentPage as W.IntHolder).intValue() > 6) {
        scrollToIndex(4)
    }
    val o = scrollTarget
    // The repository's capacity is multiplied by 100, so a capacity of 3 gives 300.
    val queueCapacity = (layoutState.value as VehicleRepository).capacity * 100
    val appConfig = (layoutState.value as VehicleRepository).config

    val req = D.ScrollAnimation(appConfig, o, queueCapacity, null)
    o.scrollable.scroll(ScrollPriority.Default, req)
}
