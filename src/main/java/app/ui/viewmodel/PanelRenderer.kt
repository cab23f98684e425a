/*
 * Turns fuel and battery range readings into the combined full-tank range text shown on the range
 * panel.
 */
package app.ui.viewmodel

/**
 * 续航面板文字。
 */
object PanelRenderer {

    class RangePanel(val text: String)

    /**
     * 满油/满电综合续航：车辆设置里填了容量（大于 0）的能源，按当前续航和剩余百分比折算到 100%，
     * 再相加。两种能源都不计入时文字为空。
     */
    fun buildPanel(
        fuelRange: Double,
        fuelCapacity: Double,
        fuelLevelPercent: Int,
        batteryRange: Double,
        batteryCapacity: Double,
        batteryPercent: Double
    ): RangePanel {
        var total = 0.0
        var counted = false
        if (fuelCapacity > 0 && fuelLevelPercent > 0) {
            // Scales the current range up to a full tank: 200km at 40% gives 200 × 100 / 40 =
            // 500km.
            total += fuelRange * 100 / fuelLevelPercent
            counted = true
        }
        if (batteryCapacity > 0 && batteryPercent > 0) {
            total += batteryRange * 100 / batteryPercent
            counted = true
        }
        /**
         * The total is rounded to whole km with no decimals, so 500.4 prints as 500km.
         */
        return RangePanel(if (counted) "%.0fkm".format(total) else "")
    }
}
