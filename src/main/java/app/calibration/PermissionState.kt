package app.calibration

import android.Manifest
import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import permission.PermissionStatus as VendorStatus

/**
 * 设置页读到的各项授权。[vendorPermissionStatus]、[vendorExtraPermissionStatus] 是小米系的
 * 后台弹出界面与锁屏显示（系统隐藏的 AppOps 10021、10020）。
 */
data class PermissionState(
    val backgroundServiceGranted: Boolean,
    val batteryOptimizationIgnored: Boolean,
    val autoStartGranted: Boolean,
    val vendorPermissionStatus: VendorStatus,
    val vendorExtraPermissionStatus: VendorStatus,
    val smsPermissionGranted: Boolean,
    val notificationListenerGranted: Boolean,
    val postNotificationGranted: Boolean,
) {
    /** 违停预警那一组授权。 */
    fun parkingAlertStatus(context: Context) = PermissionStatus(
        notificationListenerGranted,
        postNotificationGranted,
        Build.VERSION.SDK_INT < 34 || context.getSystemService(NotificationManager::class.java)!!.canUseFullScreenIntent(),
    )

    companion object {
        fun check(context: Context): PermissionState {
            val activityManager = context.getSystemService(ActivityManager::class.java)!!
            val power = context.getSystemService(PowerManager::class.java)!!
            return PermissionState(
                backgroundServiceGranted = Build.VERSION.SDK_INT < 28 || !activityManager.isBackgroundRestricted,
                batteryOptimizationIgnored = power.isIgnoringBatteryOptimizations(context.packageName),
                autoStartGranted = vendorOp(context, 10008) != VendorStatus.DENIED,
                vendorPermissionStatus = vendorOp(context, 10021),
                vendorExtraPermissionStatus = vendorOp(context, 10020),
                smsPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED,
                notificationListenerGranted = context.packageName in NotificationManagerCompat.getEnabledListenerPackages(context),
                postNotificationGranted = NotificationManagerCompat.from(context).areNotificationsEnabled(),
            )
        }

        /** 小米系的隐藏 AppOps（自启动 10008 等）；别的系统没有时为 UNKNOWN。 */
        private fun vendorOp(context: Context, op: Int): VendorStatus = try {
            val ops = context.getSystemService(AppOpsManager::class.java)
            val method = AppOpsManager::class.java.getMethod("checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
            val mode = method.invoke(ops, op, context.applicationInfo.uid, context.packageName) as Int
            if (mode == AppOpsManager.MODE_ALLOWED) VendorStatus.GRANTED else VendorStatus.DENIED
        } catch (e: Exception) {
            VendorStatus.UNKNOWN
        }
    }
}
