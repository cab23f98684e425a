/*
 * Asks the launcher to pin a widget, with a broadcast callback for the result, then hands control
 * back to the caller whether or not the launcher accepted the request.
 */
package pin

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.my.mg.feature.widget.selector.WidgetPinResultReceiver
import logging.AppLogger
import model.WidgetConfig

/**
 * 请求桌面固定一个 [widgetClass] 小组件；用户确认后系统广播给 WidgetPinResultReceiver。
 * 桌面不支持固定时只记录日志。两种情况都会在发出请求后调用 [onFinished]。
 * 固定请求不带附加数据，[config] 不随请求传递。
 */
fun requestPinWidget(context: Context, config: WidgetConfig, widgetClass: Class<*>, onFinished: () -> Unit) {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    if (appWidgetManager.isRequestPinAppWidgetSupported) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated pin requests share one
        // PendingIntent, and FLAG_IMMUTABLE stops the launcher from changing its intent.
        val callback = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, WidgetPinResultReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Returns as soon as the request is made; the user's answer arrives later through the
        // callback.
        appWidgetManager.requestPinAppWidget(ComponentName(context, widgetClass), null, callback)
    } else {
        AppLogger.warn("WidgetPin", "当前桌面不支持固定小组件")
    }
    // This runs right after the request is made and does not wait for the user's choice, so it
    // only means the request has been made.
    onFinished()
}
