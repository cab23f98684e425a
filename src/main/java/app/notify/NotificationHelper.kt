/*
 * Builds and posts app notifications on two channels: a low-importance one for ongoing foreground
 * work and a high-importance one for alerts. Both public methods call createChannels first, so
 * neither needs separate setup, and registering an existing channel ID again does not duplicate
 * it. buildNotification only returns a Notification for the caller to post. showNotification
 * checks the runtime permission, picks the channel and behaviour from isImportant, and posts the
 * notification itself.
 */
package app.notify

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.my.mg.R

import logging.AppLogger

object NotificationHelper {

    private const val CHANNEL_ID_FG = "mg_unified_fg_channel"
    private const val CHANNEL_ID_ALERT = "mg_unified_alert_channel"
    
    fun buildNotification(
        context: Context,
        title: String,
        content: String
    ): Notification {
        // The channel is registered before building because on API 26+ a notification posted to a
        // channel that was never created is not shown.
        createChannels(context)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID_FG)
            .apply {
                setContentTitle(title)
                setContentText(content)
                setSmallIcon(R.drawable.avatar)

                setPriority(Notification.PRIORITY_LOW)
                // The notification is ongoing and shows no timestamp, which suits a persistent
                // status entry. On API 26+ the channel's low importance governs how it behaves,
                // and the priority only matters on older versions.
                setOngoing(true)
                setShowWhen(false)
            }
        return builder.build()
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

        // Both channels are re-registered on every call. Once a channel exists, the system keeps
        // its importance and the user's settings, so editing the values above does not change
        // channels that are already installed.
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

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so the check is skipped
        // below that and any refusal is left to the catch further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                AppLogger.info("NotificationHelper", "拦截：没有 POST_NOTIFICATIONS 权限，无法发送通知 [$title]")
                return
            }
        }
        
        // With isImportant true, the notification goes to the alert channel and is dismissed on
        // tap. With false, it reuses the foreground channel as a sticky notice that alerts only
        // the first time its ID is posted.
        val channelId = if (isImportant) CHANNEL_ID_ALERT else CHANNEL_ID_FG
        
        val builder = NotificationCompat.Builder(context, channelId)
            .apply {
                setContentTitle(title)
                setContentText(content)
                setSmallIcon(R.drawable.avatar)

                setPriority(if (isImportant) {
                    Notification.PRIORITY_HIGH
                } else {
                    Notification.PRIORITY_LOW
                })
                // DEFAULT_ALL includes DEFAULT_LIGHTS, so this also sets FLAG_SHOW_LIGHTS
                setDefaults(Notification.DEFAULT_ALL)

                if (isImportant) {
                    setOngoing(false)
                    setAutoCancel(true)
                } else {
                    setOngoing(true)
                    setAutoCancel(false)
                    setOnlyAlertOnce(true)
                }
            }
        
        try {
            // Without customId, each call takes a fresh ID from the clock truncated to Int, which
            // can be negative, so notifications stack up. Passing the same customId replaces the
            // earlier notification instead.
            val id = customId ?: System.currentTimeMillis().toInt()
            NotificationManagerCompat.from(context).notify(id, builder.build())
        } catch (e: SecurityException) {
            // 如果没有通知权限，静默失败
            AppLogger.logError(e, "NotificationHelper", "发送通知失败，可能系统权限限制")
        }
    }
}
