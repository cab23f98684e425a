/*
 * Flips the digital key service on a widget tap, then redraws the key button on each widget of
 * four providers. If ProximityService is not running it is started with drive mode cleared;
 * otherwise it is stopped with drive mode set, and either way a UI task runs on the main thread.
 * Each button then gets the icon for the new state and a click intent carrying the opposite
 * action, and the broadcast's pending result is finished last.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import logging.AppLogger
import app.proximity.BleServiceController
import app.sync.ConfigRepository
import com.my.mg.R
import com.my.mg.feature.widget.provider.MGWidget
import com.my.mg.feature.widget.provider.MGWidgetIcon
import com.my.mg.subsystem.bluetooth.service.ProximityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BluetoothKeyWidgetRefresh(
    private val appContext: Context?,
    private val widgetContext: Context,
    private val pendingResult: BroadcastReceiver.PendingResult
) {
    suspend fun run() {
        try {
            try {
            // A null appContext throws here; the catch below logs it and finish still runs.
            val configRepository = ConfigRepository.PreferencesFactory.getInstance(appContext!!)
            val isEnabling = !ProximityService.isRunning
            if (isEnabling) {
                AppLogger.info("MainWidget", "\u5c0f\u7ec4\u4ef6\u5f00\u542f\u94a5\u5319\uff1a\u542f\u52a8\u6570\u5b57\u94a5\u5319\u670d\u52a1")
                configRepository.setDriveModeActive(false)
                BleServiceController.start(appContext, true, null)
                withContext(Dispatchers.Main, KeyEnabledUiTask(appContext, null, 0))
            } else {
                AppLogger.warn("MainWidget", "\u5c0f\u7ec4\u4ef6\u5173\u95ed\u94a5\u5319\uff1a\u505c\u6b62\u6570\u5b57\u94a5\u5319\u540e\u53f0\u670d\u52a1")
                configRepository.setDriveModeActive(true)
                BleServiceController.stop(appContext)
                withContext(Dispatchers.Main, KeyDisabledUiTask(appContext, null, 0))
            }

            val appWidgetManager = AppWidgetManager.getInstance(widgetContext)
            val componentsToUpdate = listOf(
                ComponentName(widgetContext, MGWidget::class.java),
                ComponentName(widgetContext, MGWidgetIcon::class.java),
                ComponentName(widgetContext, MainWidgetProvider::class.java),
                ComponentName(widgetContext, SecondaryWidgetProvider::class.java)
            )
            val mainButtonId = R.id.widget_smart_button

            for (componentName in componentsToUpdate) {
                for (appWidgetId in appWidgetManager.getAppWidgetIds(componentName)) {
                    // Ids whose info is no longer available are skipped.
                    val appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId) ?: continue
                    val partialViews = RemoteViews(widgetContext.packageName, appWidgetInfo.initialLayout)
                    // After enabling, the next tap must turn the key off, and the reverse.
                    val targetAction = if (isEnabling) "ACTION_BLUEBOOTH_OFF" else "ACTION_BLUEBOOTH_ON"
                    val actionIntent = Intent(widgetContext, Class.forName(componentName.className)).setAction(targetAction)
                    // Offsetting by the widget id keeps a distinct PendingIntent per widget, e.g.
                    // id 7 gives request code 127, so FLAG_UPDATE_CURRENT does not overwrite
                    // another widget's action.
                    val pendingIntent = PendingIntent.getBroadcast(widgetContext, 120 + appWidgetId, actionIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

                    partialViews.setOnClickPendingIntent(mainButtonId, pendingIntent)
                    partialViews.setImageViewResource(mainButtonId, if (isEnabling) R.drawable.thsp_bluetooth_key else R.drawable.mg_widget_key_off)
                    // Partial update applies only the button changes and leaves the rest of the
                    // widget as it is.
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, partialViews)
                }
            }
            } catch (exception: Exception) {
                AppLogger.error(exception, "MainWidget", "\u684c\u9762\u5c0f\u7ec4\u4ef6\u5feb\u6377\u5207\u6362\u6570\u5b57\u94a5\u5319\u72b6\u6001\u5931\u8d25")
            }
        } finally {
            // Always finishing the pending result ends the async broadcast even after an error.
            withContext(Dispatchers.Main) { pendingResult.finish() }
        }
    }
}
