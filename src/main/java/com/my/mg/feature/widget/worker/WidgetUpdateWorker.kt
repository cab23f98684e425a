/*
 * Runs as a WorkManager job on the IO dispatcher that renews an expired Bluetooth key and then
 * pulls vehicle status to redraw the home-screen widgets. Control passes through a series of
 * gates: a cooldown, a check for any placed widget, and a check for VIN and token. Each gate
 * returns success so that WorkManager does not reschedule. Next comes an optional auth refresh for
 * manual runs, then a status fetch with a timeout, which leads to either a widget update or a
 * retry. The cooldown timestamp sits in the companion object, so every worker instance in the
 * process shares it.
 */
package com.my.mg.feature.widget.worker

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.sync.SetEnabledCoroutine
import app.vehicle.service.VehicleRepository
import app.widget.MainWidgetProvider
import app.widget.SecondaryWidgetProvider
import com.my.mg.feature.widget.provider.ControlWidgetReceiver
import com.my.mg.feature.widget.provider.MGWidget
import com.my.mg.feature.widget.provider.MGWidgetIcon
import com.my.mg.feature.widget.provider.SmallWidget
import com.my.mg.subsystem.bluetooth.model.BluetoothKeyResponse
import com.my.mg.subsystem.bluetooth.service.ProximityService
import logging.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 小组件刷新工作
 */
class WidgetUpdateWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    /**
     * Skipped runs report success, while a timeout or a failed status fetch reports retry.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val actionType = inputData.getString("ACTION_TYPE")
        val startTime = System.currentTimeMillis()

        // 非手动刷新时，冷却期内不重复执行
        if (actionType != "REFRESH" && startTime - lastExecutionTimeMs < MIN_INTERVAL_MS) {
            AppLogger.i(TAG, "冷却期内，跳过本次执行")
            return@withContext Result.success()
        }
        // The time is stored before any work, so failed or retried runs still open a new window.
        // For example, a run at 100_000 ms makes a non-REFRESH run at 110_000 ms skip, because
        // 10_000 < 15_000.
        lastExecutionTimeMs = startTime

        val context = applicationContext
        val appWidgetManager = AppWidgetManager.getInstance(context)

        AppLogger.i(TAG, "doWork 开始执行, actionType=$actionType")
        val configRepository = ConfigRepository.get(context)
        // The current ProximityService running state is written on every run that passes the
        // cooldown, even if a later gate exits.
        configRepository.controlConfig.store.edit(SetEnabledCoroutine(ProximityService.isRunning, null, 1))
        // The default of 0L means no expiry is stored, and the check below never treats that as
        // expired.
        val expiryTime = configRepository.driveSettings.store.readValue(PreferenceKeys.bluetoothKeyExpirationTimeKey, 0L) as Long
        // 蓝牙钥匙过期后重新获取并保存
        if (expiryTime > 0 && System.currentTimeMillis() > expiryTime) {
            AppLogger.i(TAG, "蓝牙钥匙已过期，重新获取")
            val userId = configRepository.getFirmwareVersion()
            val accessToken = configRepository.getAccessToken()
            val brandCode = configRepository.getApiVersion()
            val appId = configRepository.getBrand()
            // Renewal runs only when all four values are non-empty; otherwise it is skipped
            // without logging.
            if (userId.isNotEmpty() && accessToken.isNotEmpty() && brandCode.isNotEmpty() && appId.isNotEmpty()) {
                try {
                    // A null result means the 30 s limit was hit. Only the first key in the
                    // returned list is saved, along with its effectiveEndTime as the new expiry.
                    val result = withTimeoutOrNull(BLE_KEY_TIMEOUT_MS) {
                        VehicleRepository.changePin(userId, accessToken, appId, brandCode)
                    }
                    if (result != null) {
                        (result.orNull as? BluetoothKeyResponse)?.data
                            ?.bluetooth_key_list?.firstOrNull()?.let {
                                configRepository.saveBluetoothKey(it)
                                configRepository.saveBluetoothKeyExpiry(it.effectiveEndTime)
                                AppLogger.i(TAG, "蓝牙钥匙更新成功")
                            }
                    } else {
                        AppLogger.w(TAG, "蓝牙钥匙获取超时，跳过本次续期")
                    }
                } catch (e: Exception) {
                    // A renewal failure is only logged, and the widget refresh still goes ahead.
                    AppLogger.e(null, TAG, "重新获取蓝牙钥匙失败: ${e.message}")
                }
            }
        }

        val allWidgetTypes = listOf(
            MGWidget::class.java,
            MGWidgetIcon::class.java,
            MainWidgetProvider::class.java,
            SecondaryWidgetProvider::class.java,
            SmallWidget::class.java,
            ControlWidgetReceiver::class.java
        )
        // any() stops at the first provider class that has placed widget ids. A lookup that throws
        // counts as having none.
        val hasActiveWidget = allWidgetTypes.any { widgetClass ->
            try {
                appWidgetManager.getAppWidgetIds(ComponentName(context, widgetClass)).isNotEmpty()
            } catch (_: Exception) {
                false
            }
        }

        if (!hasActiveWidget) {
            AppLogger.i(TAG, "无活跃小组件，跳过网络请求")
            return@withContext Result.success()
        }

        if (configRepository.getVinCode().isEmpty() || configRepository.getAccessToken().isEmpty()) {
            AppLogger.i(TAG, "未配置 VIN/Token，跳过刷新")
            return@withContext Result.success()
        }

        // The auth refresh happens only for manual REFRESH runs with telemetry enabled. A
        // successful refresh delays the status fetch by 3 s.
        if (configRepository.isTelemetryEnabled() && actionType == "REFRESH") {
            try {
                val authResult = VehicleRepository.refreshAuth()
                if (authResult.isSuccess) {
                    delay(AUTH_REFRESH_WAIT_MS)
                }
            } catch (e: Exception) {
                // A stopped worker returns success without logging.
                if (isStopped) return@withContext Result.success()
                AppLogger.e(e, TAG, "请求车机刷新异常")
            }
        }

        try {
            // A timeout returns retry straight from doWork, and widgets are redrawn only when the
            // fetch succeeds.
            val statusResult = withTimeoutOrNull(STATUS_REFRESH_TIMEOUT_MS) {
                VehicleRepository.refreshStatus()
            } ?: run {
                AppLogger.w(TAG, "车辆数据拉取超时，稍后重试")
                return@withContext Result.retry()
            }
            
            if (statusResult.isSuccess) {
                updateAllWidgets(context)
                Result.success()
            } else {
                Result.retry()
            }
        } catch (e: Exception) {
            if (isStopped) return@withContext Result.success()
            AppLogger.e(e, TAG, "SSOT 拉取异常")
            Result.retry()
        }
    }

    private suspend fun updateAllWidgets(context: Context) {
        updateAllWidgetsInternal(context)
    }

    companion object {
        private const val TAG = "WidgetUpdateWorker"
        private const val MIN_INTERVAL_MS = 15_000L
        private const val BLE_KEY_TIMEOUT_MS = 30_000L
        private const val STATUS_REFRESH_TIMEOUT_MS = 30_000L
        private const val AUTH_REFRESH_WAIT_MS = 3_000L

        @Volatile
        private var lastExecutionTimeMs = 0L
    }
}
