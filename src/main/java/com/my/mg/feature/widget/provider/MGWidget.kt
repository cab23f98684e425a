/*
 * Drives the home-screen widget from system broadcasts: a resize re-applies fonts and theme
 * colours, a flip action toggles between two view groups, a refresh action starts the update
 * worker and marks each instance as updating, and the Bluetooth actions either queue an unlock
 * worker or connect directly in a coroutine. Each visual change goes out through
 * partiallyUpdateAppWidget, so only the views named here change and the rest of each widget keeps
 * its last full layout. The unlock path shares the busy flag in OperationGuard to refuse
 * overlapping requests, and styling and UI restore are handed to WidgetUpdater.
 */
package com.my.mg.feature.widget.provider

import app.widget.OperationGuard
import app.widget.WidgetUpdater
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import com.my.mg.R
import com.my.mg.feature.widget.worker.startUpdateWorker
import com.my.mg.platform.worker.startBleUnlockWorker
import logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Declared open; because the refresh and unlock branches look up ids through javaClass, a subclass
 * registered as its own provider touches only its own instances.
 */
open class MGWidget : AppWidgetProvider() {

    companion object {
        const val ACTION_REFRESH = "com.my.mg.ACTION_REFRESH"
        const val ACTION_BLUEBOOTH_OFF = "ACTION_BLUEBOOTH_OFF"
        const val ACTION_BLUEBOOTH_ON = "ACTION_BLUEBOOTH_ON"
        const val ACTION_BLUEBOOTH = "ACTION_BLUEBOOTH"
        const val ACTION_WIDGET_FLIP = "ACTION_WIDGET_FLIP"
        /**
         * Flip page per appWidgetId, holding 0 or 1; it lives only in this process's memory, so an
         * id with no entry counts as page 0.
         */
        val flipStates = mutableMapOf<Int, Int>()
        /**
         * Same object as WidgetUpdater, used here for logging, styling and restoring the UI.
         */
        val widgetHelper = WidgetUpdater

        /** 恢复所有 Widget 的蓝牙按钮并清除操作标记（同 WidgetUpdater.restoreWidgetUi）。 */
        @JvmStatic
        fun restoreWidgetUi(context: Context) = WidgetUpdater.restoreWidgetUi(context)
    }

    /**
     * 当Widget的尺寸或选项发生改变时调用。
     * 这是实现样式“自适应”的关键方法。
     */
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        widgetHelper.log("onAppWidgetOptionsChanged for ID: $appWidgetId")

        // --- THEME AWARENESS: 在Widget尺寸改变时刷新样式 ---
        // 无论用户是否改变了Widget大小，都重新应用一遍当前样式。
        val info = appWidgetManager.getAppWidgetInfo(appWidgetId)
        // getAppWidgetInfo gives null for an id that is no longer bound, and then nothing is
        // restyled.
        info?.let {
            // Fonts and colours are chosen per layoutId, and here that is always the provider's
            // initialLayout, not a layout picked for the new size.
            val layoutId = it.initialLayout // 获取当前应使用的布局ID
            val views = RemoteViews(context.packageName, layoutId)
            widgetHelper.applyFontSizes(views,layoutId)
            widgetHelper.applyThemeColors(context, views,layoutId)
            // 以部分更新方式应用样式，这更高效
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
        }
    }

    // 接收广播（用于按钮点击）
    override fun onReceive(context: Context, intent: Intent) {
        // super.onReceive still dispatches the standard widget broadcasts to onUpdate and
        // onAppWidgetOptionsChanged; the custom actions below pass through it unhandled and are
        // handled by the branches that follow.
        super.onReceive(context, intent)
        widgetHelper.log("onReceive called with action: ${intent.action}")
        val appWidgetManager = AppWidgetManager.getInstance(context)
        if (ACTION_WIDGET_FLIP == intent.action) {
            val appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )

            // A flip intent without an id is dropped before flipStates is read or changed.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return

            val info = appWidgetManager.getAppWidgetInfo(appWidgetId) ?: return

            // 1️⃣ 取旧状态，默认 0
            val oldState = flipStates[appWidgetId] ?: 0

            // 2️⃣ 翻转双状态：0 -> 1 -> 0 -> 1
            val newState = (oldState + 1) % 2
            // Example: the first tap on a widget finds no entry, so oldState 0 gives (0 + 1) % 2 =
            // 1 and shows contentWidgetFlipper; the next tap gives 0 and shows flipper again. The
            // state is stored before the update, so a failed update still advances it.
            flipStates[appWidgetId] = newState

            val views = RemoteViews(context.packageName, info.initialLayout)
            try {
                if (newState == 0) {
                    // 显示 front，隐藏 back
                    views.setViewVisibility(R.id.flipper, View.VISIBLE)
                    views.setViewVisibility(R.id.contentWidgetFlipper, View.GONE)
                } else {
                    // 显示 back，隐藏 front
                    views.setViewVisibility(R.id.flipper, View.GONE)
                    views.setViewVisibility(R.id.contentWidgetFlipper, View.VISIBLE)
                }


                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
            } catch (e: Exception) {
                AppLogger.logError(e,"MGWidget","更新Widget翻页失败")
            }
        } else if (ACTION_REFRESH == intent.action) {
            // 执行刷新操作
            startUpdateWorker(context, "REFRESH")
            // 获取所有Widget ID并把版本文本显示为更新中
            val componentName = ComponentName(context, javaClass)
            // javaClass is the runtime class, so only instances registered for this exact provider
            // class are marked as updating.
            val widgetIds = appWidgetManager.getAppWidgetIds(componentName)
            for (widgetId in widgetIds) {
                val info = appWidgetManager.getAppWidgetInfo(widgetId)
                if (info != null) {
                    val views = RemoteViews(context.packageName, info.initialLayout)
                    // The label is set before the worker has produced anything, and this branch
                    // never resets it.
                    views.setTextViewText(R.id.versionText, "正在更新...")
                    appWidgetManager.partiallyUpdateAppWidget(widgetId, views)
                }
            }
        } else if (ACTION_BLUEBOOTH == intent.action) {
            // 已有操作进行中时拒绝新的请求
            if (OperationGuard.isBusy.get()) {
                // While the shared busy flag is set, a tap only shows a toast, so repeated taps
                // cannot queue a second unlock.
                Toast.makeText(context, "有其他操作进行中，请稍后再试", Toast.LENGTH_SHORT).show()
                return
            }
            try {
                // The flag is raised before the button is hidden; in this branch it is cleared
                // only in the catch block, so a successful enqueue leaves it set.
                OperationGuard.isBusy.set(true)
                // 更新 Widget 状态
                val widgetIds = appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        context,
                        javaClass
                    )
                )
                for (widgetId in widgetIds) {
                    val info = appWidgetManager.getAppWidgetInfo(widgetId)
                    if (info != null) {
                        val views = RemoteViews(context.packageName, info.initialLayout)
                        // INVISIBLE keeps the button's space, so the progress indicator takes its
                        // place without the layout shifting.
                        views.setViewVisibility(R.id.btnBluetooth, View.INVISIBLE)
                        views.setViewVisibility(R.id.bluetoothProgress, View.VISIBLE)
                        appWidgetManager.partiallyUpdateAppWidget(widgetId, views)
                    }
                }
                // 通过工作管理器，将某件事情加入到异步操作队列中
                startBleUnlockWorker(intent.action,context)
            } catch (e: Exception) {
                // 如果在请求蓝牙服务时发生任何异常
                AppLogger.logError(e,"MGWidget", "蓝牙解锁操作异常")
                // Clearing the flag and restoring the button together keeps a failed request from
                // leaving the widget stuck showing progress and refusing taps.
                OperationGuard.isBusy.set(false) // 确保在异常情况下也能释放锁
                widgetHelper.restoreWidgetUi(context) // 恢复UI
            }

        } else if (ACTION_BLUEBOOTH_ON == intent.action || ACTION_BLUEBOOTH_OFF == intent.action) {
            // The application context is captured for the coroutine, since the receiver's context
            // is not meant to be used after onReceive returns.
            val appContext = context.applicationContext

            // goAsync() 延长 receiver 生命周期
            val pending = goAsync()

            // 在后台协程作用域中执行
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                try {
                    // onResult maps success to connectOk with isUnlocking false, while onState
                    // maps isRunning to isUnlocking with connectOk false; both push the resulting
                    // state to every widget through updateAllWidgets.
                    val keyBleManager = BleManager.getInstance(appContext)
                    keyBleManager.startConnect(
                        timeout = 4000L,
                        onResult = { success, _ ->
                            // 连接回调（成功/失败）
                            widgetHelper.updateAllWidgets(
                                appContext,
                                AppUiMapper.getInstance(appContext).getBleState(
                                    lastOperateType = "",
                                    isUnlocking = false,
                                    connectOk = success,
                                    lastUpdateTime = 0
                                )
                            )
                        },
                        onState = { _, isRunning ->
                            // 状态变化回调
                            widgetHelper.updateAllWidgets(
                                appContext,
                                AppUiMapper.getInstance(appContext).getBleState(
                                    lastOperateType = "",
                                    isUnlocking = isRunning,
                                    connectOk = false,
                                    lastUpdateTime = 0
                                )
                            )
                        }
                    )
                } catch (e: Exception) {
                    AppLogger.logError(e,"KeyWidget", "蓝牙操作异常: ${e.message}")
                    widgetHelper.restoreWidgetUi(context)
                } finally {
                    // Being in finally, finish runs whether startConnect returns or throws;
                    // without it the pending result from goAsync would stay open.
                    pending.finish() // 必须调用 finish，通知系统 receiver 完成
                }
            }
        }


    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // 当Widget需要更新时调用
        widgetHelper.log(
            "onUpdate called for IDs: ${
                appWidgetIds.joinToString(
                    ", ",
                    prefix = "",
                    postfix = ""
                )
            }"
        )
        // The ids are only logged; the worker is started without them and without the "REFRESH"
        // argument that the refresh branch passes.
        startUpdateWorker(context)
    }
}
