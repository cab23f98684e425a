package app.notify

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import app.ui.viewmodel.c_2

import logging.AppLogger

import l1.f_2
import l1.n_2

object NotificationHelper {

    private const val CHANNEL_ID_FG = "mg_unified_fg_channel"
    private const val CHANNEL_ID_ALERT = "mg_unified_alert_channel"
    
    fun buildNotification(
        context: Context,
        title: String,
        content: String
    ): Notification {
        createChannels(context)
        val builder = f_2(context, CHANNEL_ID_FG)
            .apply {
                e = f_2.c(title)
                f = f_2.c(content)
                u.icon = R.drawable.avatar

                k = Notification.PRIORITY_LOW
                d(Notification.FLAG_ONGOING_EVENT, true)
                l = false
            }
        return builder.a()
    }

    fun createChannels(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val fgChannel = NotificationChannel(
            CHANNEL_ID_FG,
            "数字钥匙服务",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "保证数字钥匙和控车任务在后台稳定运行"
            setShowBadge(false)
            enableVibration(true)
            enableLights(true)
            lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
        }

        val alertChannel = NotificationChannel(
            CHANNEL_ID_ALERT,
            "车辆状态与指令提醒",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "用于横幅弹窗展示控车结果"
            setShowBadge(false)
            enableVibration(true)
            enableLights(true)
            lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
        }

        manager.createNotificationChannel(fgChannel)
        manager.createNotificationChannel(alertChannel)
    }
    
    fun showNotification(
        context: Context,
        title: String,
        content: String,
        isImportant: Boolean = true,
        customId: Int? = null
    ) {
        createChannels(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (c_2.z(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                AppLogger.info("NotificationHelper", "拦截：没有 POST_NOTIFICATIONS 权限，无法发送通知 [$title]")
                return
            }
        }
        
        val channelId = if (isImportant) CHANNEL_ID_ALERT else CHANNEL_ID_FG
        
        val builder = f_2(context, channelId)
            .apply {
                e = f_2.c(title)
                f = f_2.c(content)
                u.icon = R.drawable.avatar

                k = if (isImportant) {
                    Notification.PRIORITY_HIGH
                } else {
                    Notification.PRIORITY_LOW
                }
                u.defaults = Notification.DEFAULT_ALL
                u.flags = u.flags or Notification.FLAG_SHOW_LIGHTS

                if (isImportant) {
                    d(Notification.FLAG_ONGOING_EVENT, false)
                    d(Notification.FLAG_AUTO_CANCEL, true)
                } else {
                    d(Notification.FLAG_ONGOING_EVENT, true)
                    d(Notification.FLAG_AUTO_CANCEL, false)
                    d(Notification.FLAG_ONLY_ALERT_ONCE, true)
                }
            }
        
        try {
            val id = customId ?: System.currentTimeMillis().toInt()
            n_2(context).a(id, builder.a())
        } catch (e: SecurityException) {
            // 如果没有通知权限，静默失败
            AppLogger.logError(e, "NotificationHelper", "发送通知失败，可能系统权限限制")
        }
    }
}
