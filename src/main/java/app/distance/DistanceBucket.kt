/*
 * Declared from closest to farthest, so the ordinal grows with distance.
 */
package app.distance

/** 近场引擎对一段平滑后 RSSI 的距离判断：不低于解锁阈值为 NEAR，不高于上锁阈值为 FAR，其间为 MIDDLE。 */
enum class DistanceBucket {
    NEAR,
    MIDDLE,
    FAR,
}
