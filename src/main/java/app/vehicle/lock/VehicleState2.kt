/*
 * Marks which of the two calibration samples a reading belongs to.
 */
package app.vehicle.lock

/** 引导校准的两个采样位置：解锁位置与落锁位置。 */
enum class VehicleState2 {
    UNLOCK_POSITION,
    LOCK_POSITION,
}
