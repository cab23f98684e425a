/*
 * Range widget provider. Each system update request enqueues the update worker instead of drawing
 * directly. The companion exposes SmallWidgetRenderer as connectionHelper, a static field for Java
 * callers through @JvmField.
 */
package com.my.mg.feature.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.my.mg.feature.widget.worker.startUpdateWorker

/**
 * 续航版小组件（简化布局，仅保留核心续航信息）。
 * 桌面先显示 provider 的初始布局，车辆数据由刷新任务通过 connectionHelper 写入。
 */
class SmallWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        startUpdateWorker(context)
    }

    companion object {
        @JvmField
        val connectionHelper = SmallWidgetRenderer
    }
}
