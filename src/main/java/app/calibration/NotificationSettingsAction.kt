/*
 * Both launches add FLAG_ACTIVITY_NEW_TASK, so any Context, not only an Activity, can start them.
 */
package app.calibration

import android.content.Context
import android.content.Intent
import android.net.Uri
import logging.AppLogger

/** Opens the app's notification settings, falling back to the app details screen. */
internal fun openAppNotificationSettings(context: Context) {
    try {
        val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
        // The package extra makes the page open for this app.
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    } catch (e: Exception) {
        AppLogger.e(e, "PermissionHelper", "跳转应用通知设置失败")
        // This fallback launch sits outside the try, so an exception from it reaches the caller.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.parse("package:" + context.packageName)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
