/*
 * Redraws one range widget. It reads the provider info, inflates a fresh RemoteViews from the
 * initial layout, lets VehicleWidgetRenderer fill it with the vehicle data, then pushes the whole
 * view.
 */
package com.my.mg.feature.widget.provider

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import app.widget.VehicleWidgetRenderer
import com.my.mg.feature.vehicle.data.model.WidgetContextData

/** 续航版小组件的绘制：车辆数据写进它的初始布局，整体推送。 */
object SmallWidgetRenderer {
    suspend fun refreshWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        data: WidgetContextData
    ) {
        // 已移除的小组件没有 provider 信息，跳过
        val info = appWidgetManager.getAppWidgetInfo(appWidgetId) ?: return
        // Because this starts from a fresh RemoteViews, any view the renderer leaves unset shows
        // the layout's defaults once updateAppWidget replaces the widget's views.
        val views = RemoteViews(context.packageName, info.initialLayout)
        VehicleWidgetRenderer.renderVehicleWidget(context, views, data, info.initialLayout)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
