/*
 * Schedules and performs widget refreshes: one-shot WidgetUpdateWorker requests tagged with an
 * action, a network-gated periodic request, and the routine that pushes the latest vehicle status
 * to every home-screen widget. One-shot requests other than REFRESH share a process-wide
 * ten-second cooldown held in lastEnqueueTimeMs, while REFRESH skips it. updateAllWidgetsInternal
 * reads the repository's current values and builds one WidgetContextData. It updates every
 * RemoteViews provider's instances in parallel, then updates the DonationState Glance widgets.
 */
package com.my.mg.feature.widget.worker

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.glance.appwidget.updateAll
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.vehicle.service.VehicleRepository
import app.widget.DonationState
import app.widget.MainWidgetProvider
import app.widget.SecondaryWidgetProvider
import logging.AppLogger
import com.my.mg.feature.vehicle.data.model.WidgetContextData
import com.my.mg.feature.widget.provider.MGWidget
import com.my.mg.feature.widget.provider.MGWidgetIcon
import com.my.mg.feature.widget.provider.SmallWidget
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

// ==================== 常量 ====================

/** 周期性更新间隔（分钟） */
private const val PERIODIC_INTERVAL_MINUTES = 30L

/** 周期性更新任务唯一名称 */
private const val PERIODIC_WORK_NAME = "MGWidgetPeriodicUpdate"

/** 冷却时间（毫秒）：10 秒内不再入队 */
private const val MIN_ENQUEUE_INTERVAL_MS = 10_000L

/** 冷却机制：记录上次入队时间戳（AtomicLong 保证多线程安全） */
private val lastEnqueueTimeMs = AtomicLong(0L)

/**
 * 触发 Worker 执行
 *
 * @param context 上下文
 * @param action 触发动作类型，写入输入数据的 ACTION_TYPE
 *
 * 手动刷新（REFRESH）使用 unique work + KEEP 策略：已有同名任务时保留旧任务；
 * 其他动作使用 unique work + REPLACE 策略，并受 10 秒入队冷却限制
 */
fun startUpdateWorker(
    context: Context,
    action: String = ""
) {
    val workRequest = OneTimeWorkRequestBuilder<WidgetUpdateWorker>()
        .setInputData(
            workDataOf(
                "ACTION_TYPE" to action
            )
        )
        .apply {
            // REFRESH asks for expedited execution, and if the app's expedited quota is used up
            // WorkManager runs it as ordinary work instead of rejecting it.
            if (action == "REFRESH") {
                setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            }
        }
        .build()
    // With KEEP, a REFRESH that arrives while an earlier one is still pending or running is
    // dropped, so rapid taps collapse into one run.
    if (action == "REFRESH") {
        // 手动刷新：已有同名任务时保留旧任务
        WorkManager.getInstance(context).enqueueUniqueWork(
            "unique_widget_refresh_work",
            ExistingWorkPolicy.KEEP,
            workRequest
        )
    } else {
        // 非手动刷新：检查冷却时间，10 秒内不再入队
        val now = System.currentTimeMillis()
        val lastTime = lastEnqueueTimeMs.get()
        // Example: if the last enqueue was at 100_000 ms, a call at 107_000 gives 7_000 and is
        // skipped, while a call at 110_000 gives exactly 10_000 and goes through. The initial
        // value of 0 lets the first call pass.
        if (now - lastTime < MIN_ENQUEUE_INTERVAL_MS) {
            AppLogger.info("WidgetUpdateWorker", "入队冷却期内，跳过 startUpdateWorker")
            return
        }
        // 冷却时间已过，更新时间戳并入队
        lastEnqueueTimeMs.set(now)
        // REPLACE cancels any pending or running request under this name, so the newest action
        // type is the one that runs.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "unique_widget_update_work",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }
}

/**
 * 启动周期性更新（默认间隔见 PERIODIC_INTERVAL_MINUTES），需联网，首次延迟 1 分钟
 *
 * @param context 上下文
 */
fun startPeriodicUpdateWorker(context: Context) {
    // Thirty minutes is above WorkManager's 15-minute periodic minimum, so the interval is used as
    // given. Each run also waits for a connected network.
    val workRequest = PeriodicWorkRequestBuilder<WidgetUpdateWorker>(
        PERIODIC_INTERVAL_MINUTES,
        TimeUnit.MINUTES
    )
        .setConstraints(
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        )
        .setInitialDelay(1, TimeUnit.MINUTES)
        .build()
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(
        PERIODIC_WORK_NAME,
        ExistingPeriodicWorkPolicy.REPLACE,  // REPLACE 会取消旧的周期性任务，然后注册新的。
        workRequest
    )
    AppLogger.info("WidgetUpdateWorker", "定时更新任务已注册 (${PERIODIC_INTERVAL_MINUTES} 分钟间隔)")
}

/**
 * 停止周期性更新
 *
 * @param context 上下文
 */
fun stopPeriodicUpdateWorker(context: Context) {
    // This cancels only the periodic task, and one-shot requests under the other unique names keep
    // running.
    WorkManager.getInstance(context).cancelUniqueWork(PERIODIC_WORK_NAME)
    AppLogger.info("WidgetUpdateWorker", "定时更新任务已停止")
}

// ==================== 更新逻辑 ====================

/**
 * 实际执行所有小组件刷新的内部逻辑
 *
 * 车辆状态为空时直接返回；否则生成 WidgetContextData 并：
 *   - 更新各 RemoteViews 小组件
 *   - 触发 Glance 小组件刷新
 */
suspend fun updateAllWidgetsInternal(context: Context) {
    // Without a vehicle status nothing is redrawn, not even the Glance widgets.
    val status = VehicleRepository.statusFlow.value ?: return
    val wifiBssid = VehicleRepository.pinFlow.value
    val data = WidgetContextData(
        vehicleData = status,

        address = wifiBssid
    )
    val mgr = AppWidgetManager.getInstance(context)
    
    // 在协程中并行刷新，单个失败不阻断其他 Provider
    val remoteViewsUpdaters: List<Pair<Class<*>, suspend (Int) -> Unit>> = listOf(
        MGWidget::class.java to { id -> MGWidget.widgetHelper.updateWidget(context, mgr, id, data) },
        MGWidgetIcon::class.java to { id -> MGWidget.widgetHelper.updateWidget(context, mgr, id, data) },
        MainWidgetProvider::class.java to { id -> MGWidget.widgetHelper.updateWidget(context, mgr, id, data) },
        SecondaryWidgetProvider::class.java to { id -> MGWidget.widgetHelper.updateWidget(context, mgr, id, data) },
        SmallWidget::class.java to { id -> SmallWidget.connectionHelper.refreshWidget(context, mgr, id, data) }
    )

    // coroutineScope returns only after every launched update finishes. Each launch catches its
    // own exception, so one failing widget does not cancel its siblings.
    kotlinx.coroutines.coroutineScope {
        val jobs = remoteViewsUpdaters.flatMap { (cls, updater) ->
            val ids = try {
                // If the ID lookup for a provider fails, that provider is treated as having no
                // placed widgets and is skipped.
                mgr.getAppWidgetIds(ComponentName(context, cls))
            } catch (_: Exception) { intArrayOf() }
            ids.map { id -> launch { try { updater(id) } catch (e: Exception) { AppLogger.error(e, "WidgetUpdateWorker", "刷新 ${cls.simpleName}/$id 失败") } } }
        }
        if (jobs.isNotEmpty()) jobs.joinAll()
    }

    // 刷新 Glance 小组件
    try {
        // This runs only after all RemoteViews jobs have finished, and its failure is logged, not
        // rethrown.
        DonationState().updateAll(context)
    } catch (e: Exception) {
        AppLogger.error(e, "WidgetUpdateWorker", "Glance 小组件刷新失败")
    }
}
