/*
 * Callers trigger refreshStatus, then suspend in getOdometer until a status carrying the odometer
 * arrives.
 */
package app.control

/**
 * 里程的来源（FetchOdometerTask 的 loader）：刷新车辆状态，再读出里程。车辆页的
 * VehicleControlViewModel 以 refreshStatus 与 LoadCountCoroutine.loadCount 做同样的两步；
 * [VehicleStatusLoader] 直接读 VehicleRepository。
 */
interface VehicleLoader {
    fun refreshStatus()

    /** 车辆状态里的里程（km）；还没有状态时等到有为止。 */
    suspend fun getOdometer(): Int?
}
