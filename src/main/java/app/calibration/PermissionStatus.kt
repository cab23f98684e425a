package app.calibration

/** 违停预警用到的三项授权：通知监听、应用通知、全屏提醒。 */
data class PermissionStatus(
    val notificationListener: Boolean,
    val notificationsEnabled: Boolean,
    val fullScreenIntent: Boolean,
)
