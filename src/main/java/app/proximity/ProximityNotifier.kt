/*
 * Cancels the proximity notification by removing the island, when one exists, and then cancelling
 * notification id 2001.
 */
package app.proximity

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import notification.NotificationIslandManager
import java.util.concurrent.atomic.AtomicInteger

/**
 * 通知管理
 */
internal class ProximityNotifier(
    private val context: Context,
    private val islandManagerProvider: () -> NotificationIslandManager?,
    private val notificationIdGenerator: AtomicInteger
) {
    /**
     * 取消通知
     */
    fun cancelNotification() {
        // A null island manager skips removal, but the system notification is still cancelled.
        islandManagerProvider()?.removeIsland()
        NotificationManagerCompat.from(context).cancel(2001)
    }
}
