/*
 * Posts an ongoing notification built from a SaveRecordLambda, which supplies the title, content,
 * short text, large icon resource, color and content intent. Before posting, it turns the app's
 * notification icon into a white small icon. The icon is loaded at 144x144 and cropped to the box
 * around its visible pixels. The crop keeps its alpha but every pixel is made white, and it is
 * then drawn into a 144x144 bitmap with an 18-pixel margin. Every post uses notification id 2001,
 * so a new notice replaces the one already shown.
 */
package app.island

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.scale
import logging.AppLogger as Logger
import com.my.mg.R

/**
 * 灵动岛原生通知推送
 * 提取图标的 Alpha 掩码，将其重染为纯白色后居中绘制为小图标。
 */
object IslandNotifier {
    /**
     * The channel id under which every notice from this object is posted.
     */
    private const val CHANNEL_ID = "mg_native_island_channel"

    private fun createNotificationChannel(context: Context) {
        val name = "灵动岛实时动态"
        val descriptionText = "通过系统超级岛展示控车结果"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
            description = descriptionText
            setShowBadge(false)
            enableVibration(true)
            enableLights(true)
            lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
        }
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        // The channel is created again on each post; re-creating an existing id does not reset
        // settings the user has changed, such as importance.
        notificationManager!!.createNotificationChannel(channel)
    }

    /**
     * Shows or replaces the single island notification for notice. It returns early without
     * logging when notification permission is missing.
     */
    fun postNotice(context: Context, notice: SaveRecordLambda) {
        // 兼容 Android 13 通知权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, a missing POST_NOTIFICATIONS grant makes the method return
            // before any work, with nothing logged.
            if (ContextCompat.checkSelfPermission(
                    context,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) != android.content.pm.PackageManager.PERMISSION_GRANTED
            ) return
        }

        createNotificationChannel(context)

        // 提取图标的非透明部分并重染为纯白
        val rawBitmap = loadScaledBitmap(context, R.drawable.notification_small_icon)
        // The small icon canvas is 144x144, the same size loadScaledBitmap produces.
        val targetSize = 144
        val bitmap = createBitmap(targetSize, targetSize)

        // 计算非透明像素的包围盒
        var minX = rawBitmap.width; var minY = rawBitmap.height; var maxX = -1; var maxY = -1
        // Pixels are read row by row, so pixel (x, y) sits at index y * width + x.
        val pixels = IntArray(rawBitmap.width * rawBitmap.height)
        rawBitmap.getPixels(pixels, 0, rawBitmap.width, 0, 0, rawBitmap.width, rawBitmap.height)

        for (y in 0 until rawBitmap.height) {
            for (x in 0 until rawBitmap.width) {
                // Pixels with alpha of 8 or less do not count as visible; for example, a faint
                // anti-aliased edge at alpha 5 is left out of the bounding box.
                if (Color.alpha(pixels[y * rawBitmap.width + x]) > 8) { // 忽略过渡边缘噪点
                    minX = minOf(minX, x); minY = minOf(minY, y)
                    maxX = maxOf(maxX, x); maxY = maxOf(maxY, y)
                }
            }
        }

        val canvas = Canvas(bitmap)

        // If no pixel passes the alpha test, maxX stays -1 and is below minX, so the small icon
        // stays a fully transparent 144x144 bitmap.
        if (maxX >= minX && maxY >= minY) {
            // 保留 Alpha，将颜色重染为纯白
            val cleanBitmap = Bitmap.createBitmap(rawBitmap, minX, minY, maxX - minX + 1, maxY - minY + 1)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val cp = IntArray(cleanBitmap.width * cleanBitmap.height)
            cleanBitmap.getPixels(cp, 0, cleanBitmap.width, 0, 0, cleanBitmap.width, cleanBitmap.height)
            for (i in cp.indices) {
                val a = Color.alpha(cp[i])
                // Only the RGB channels become 255, 255, 255, so the icon's shape and soft edges
                // survive in the alpha channel.
                cp[i] = Color.argb(a, Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE))
            }
            cleanBitmap.setPixels(cp, 0, cleanBitmap.width, 0, 0, cleanBitmap.width, cleanBitmap.height)

            // 绘制到四周留出边距的区域内
            val padding = 18
            // The target is the square from 18 to 126 on both axes, 108x108, and the crop is
            // stretched to fill it whatever its aspect ratio.
            val destRect = Rect(padding, padding, targetSize - padding, targetSize - padding)
            canvas.drawBitmap(cleanBitmap, null, destRect, paint)
        }

        // A missing drawable makes loadScaledBitmap throw IllegalArgumentException, which is not
        // caught here, so nothing is posted.
        val largeIcon = loadScaledBitmap(context, notice.iconResId)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(IconCompat.createWithBitmap(bitmap))
            .setLargeIcon(largeIcon)
            .setContentTitle(notice.title)
            .setContentText(notice.content)
            .setTicker("${notice.title}: ${notice.shortText}")
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(notice.content)
                    .setBigContentTitle(notice.title)
            )
            .setContentIntent(notice.contentIntent)
            .setAutoCancel(false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setColor(notice.color)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setShortCriticalText(notice.shortText)
            .setSilent(false)

        // These extras ask for promotion to an ongoing live item. Below SDK 36, the short text is
        // also written directly under the android.shortCriticalText key.
        val extras = Bundle().apply {
            putBoolean("android.requestPromotedOngoing", true)
            if (android.os.Build.VERSION.SDK_INT < 36) {
                putString("android.shortCriticalText", notice.shortText)
            }
        }
        builder.addExtras(extras)

        val notification = builder.build()
        try {
            // A SecurityException is logged and not rethrown, so the caller does not learn that
            // posting failed.
            NotificationManagerCompat.from(context).notify(2001, notification)
        } catch (e: SecurityException) {
            Logger.e(e, "NativeIslandNotifier", "发送原生灵动岛通知失败")
        }
    }

    /**
     * Always returns a 144x144 bitmap. A BitmapDrawable's own bitmap is scaled directly. Any other
     * drawable is first drawn at its intrinsic size, and 144 is used on an axis whose intrinsic
     * size is zero or negative, such as a color drawable that reports -1.
     */
    private fun loadScaledBitmap(context: Context, resId: Int): Bitmap {
        val drawable = context.getDrawable(resId)
            ?: throw IllegalArgumentException("Drawable resource $resId not found")

        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            val targetSize = 144
            return drawable.bitmap.scale(targetSize, targetSize)
        }

        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 144
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 144
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap.scale(144, 144)
    }
}
