/*
 * Opens the system page where the lock-screen display permission can be granted, falling back to
 * the app's details page when the vendor page is absent.
 */
package helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import logging.AppLogger

object PermissionHelper {
    /**
     * 锁屏显示是厂商权限，系统没有统一入口：先试 MIUI 的权限编辑页，没有时打开应用详情页。
     */
    fun openLockScreenSettings(context: Context) {
        try {
            // startActivity throws when no activity resolves the MIUI action, which moves control
            // to the catch. NEW_TASK is needed because context may not be an Activity.
            context.startActivity(
                Intent("miui.intent.action.APP_PERM_EDITOR")
                    .putExtra("extra_pkgname", context.packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            AppLogger.w("PermissionHelper", "没有锁屏显示权限页，打开应用详情: ${e.message}")
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
