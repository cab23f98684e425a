/*
 * Refreshes the vehicle status and branches on the lock flag it reports. True is only logged.
 * False is logged and also shown as a notification. If no status came back, the error is logged.
 */
package status

import android.content.Context
import app.notify.NotificationHelper
import app.vehicle.service.VehicleRepository
import com.my.mg.feature.vehicle.data.model.VehicleStatusResponse
import logging.AppLogger

/**
 * 远程锁车成功后确认锁车结果：重新拉取车辆状态（界面与小组件读这份状态），
 * 车辆仍报告未上锁时通知用户。
 */
suspend fun confirmLockResult(context: Context) {
    val result = VehicleRepository.refreshStatus()
    // The chain gives null for a failed refresh or for any missing level, and null leads to the
    // third branch.
    val locked = (result.orNull as VehicleStatusResponse?)?.data?.vehicle_state?.lock
    when (locked) {
        true -> AppLogger.info("ControlWorker", "锁车确认：车辆已上锁")
        false -> {
            AppLogger.warn("ControlWorker", "锁车确认：车辆仍未上锁")
            NotificationHelper.showNotification(context, "锁车未确认", "车辆状态显示仍未上锁，请检查车辆", true, null)
        }
        // When the result has no error text, the elvis puts an empty suffix on the log line.
        null -> AppLogger.warn("ControlWorker", "锁车确认：未能获取车辆状态 ${result.errorOrNull() ?: ""}")
    }
}
