/*
 * Runs a one-shot background job that checks the stored Bluetooth key, connects to the vehicle
 * over BLE, sends an unlock and waits for the chained ignition (drive cycle) result, then reports
 * the outcome as a notification and a WorkManager Result. doWork validates the config, promotes
 * itself to a foreground service, registers a listener with the shared controller and starts the
 * connection. The listener callbacks, the connect callback, the 20 s timeout and the exception
 * handler all race to complete one CompletableDeferred through completeWithResult, and only the
 * first call has any effect. The finally block closes the session, unregisters the listener,
 * cancels the fallback and refreshes the widget on every path that reaches the try.
 */
package com.my.mg.platform.worker

import android.app.Notification
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.bluetooth.manage.ActionResult
import app.bluetooth.manage.ActionResult.Success as ActionResultSuccess
import app.bluetooth.manage.BluetoothDevice2
import app.bluetooth.manage.BluetoothEventListener
import app.bluetooth.manage.ConnectionInfo
import app.bluetooth.manage.ConnectionState
import app.bluetooth.manage.ActionResult.Failure as FailureResult
import app.bluetooth.manage.ActionResult.NoResponse as NoResponseResult
import app.bluetooth.manage.VehicleBleController
import com.my.mg.feature.vehicle.data.model.VehicleHeartBeatData
import com.my.mg.feature.vehicle.data.model.VehicleSafeAlarmData
import com.my.mg.feature.widget.provider.MGWidget
import app.sync.ConfigRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import logging.AppLogger
import app.notify.NotificationHelper

/**
 * 蓝牙解锁+打火后台任务
 *
 * @param context 应用上下文
 * @param workerParams Worker参数
 */
class BleUnlockWorker(
    private val context: Context, workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    /**
     * Held in fields rather than locals so the finally block in doWork can close and detach them
     * whichever path ended the job.
     */
    private var bluetoothManager: VehicleBleController? = null
    private var session: BluetoothDevice2? = null
    /**
     * Bound to the main looper, so the ignition fallback runnable always runs on the main thread,
     * whatever thread delivered the unlock callback.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * At most one fallback is pending at a time: each unlock success and each drive-cycle result
     * removes the previous one before anything else.
     */
    private var driveCycleTimeoutRunnable: Runnable? = null
    private var workerCallback: BluetoothEventListener? = null
    /**
     * Id returned by addCallback and used in finally to remove exactly this listener; it stays
     * null if registration never happened.
     */
    private var workerCallbackId: String? = null

    /**
     * 统一的作业收尾方法
     *
     * @param resultDeferred 结果Deferred对象
     * @param isSuccess 是否成功
     * @param shortMsg 短消息
     * @param longMsg 长消息
     */
    private fun completeWithResult(
        resultDeferred: CompletableDeferred<Result>, isSuccess: Boolean, shortMsg: String, longMsg: String
    ) = synchronized(this) {
        // The lock on the worker plus this check make completion first-wins. For example, if the 6
        // s fallback already reported success and a drive-cycle failure arrives afterwards, the
        // later call shows no notification and cannot change the Result.
        if (resultDeferred.isCompleted) return@synchronized // 已经完成或取消，防抖

        // 1. 显示通知
        NotificationHelper.showNotification(context, shortMsg, longMsg, true, null)

        // 2. 通知Worker完成
        resultDeferred.complete(if (isSuccess) Result.success() else Result.failure())
    }

    /**
     * 创建前台服务信息
     *
     * @return ForegroundInfo
     */
    private fun createForegroundInfo(): ForegroundInfo {
        // Ongoing notification shown while the job holds the foreground slot.
        val notification: Notification = NotificationHelper.buildNotification(
            context, "正在连接车辆", "正在搜索并连接车辆蓝牙..."
        )
        // From API 29 on, the connected-device service type is declared. Older versions accept no
        // type. Both branches reuse notification id 1002.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                1002, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
            )
        } else {
            ForegroundInfo(1002, notification)
        }
    }

    /** 加急任务在 API 31 以下以前台服务运行时需要的前台信息。 */
    override suspend fun getForegroundInfo(): ForegroundInfo = createForegroundInfo()

    /**
     * execute the background task!
     *
     * @return the result of doWork
     */
    override suspend fun doWork(): Result {
        // 1. 检查任务类型
        inputData.getString("ACTION_TYPE") ?: return Result.failure()

        // 2. 校验配置与密钥
        val configRepository = ConfigRepository.getInstance(applicationContext)
        // 冷启动时设置可能尚未载入，先等载入完成再读钥匙
        configRepository.sync()
        val bluetoothKey = configRepository.getBluetoothKey()
        val firmwareVersion = configRepository.getFirmwareVersion()

        // A blank firmware version or a missing key fails before setForeground, so no controller
        // is touched and the finally cleanup never runs.
        if (firmwareVersion.isNullOrBlank() || bluetoothKey == null) {
            AppLogger.warn("BleUnlockWorker", "蓝牙配置信息不完整，跳过执行")
            NotificationHelper.showNotification(
                context,
                "蓝牙操作失败",
                "不存在蓝牙钥匙，请确认车辆是否拥有蓝牙钥匙",
                false,
                null
            )
            return Result.failure()
        }

        // Only a key whose status is exactly 3 goes on. Any other value ends the job with a
        // notification asking the user to refresh the key.
        if (bluetoothKey.status != 3) {
            AppLogger.warn("BleUnlockWorker", "蓝牙钥匙已失效 (status=${bluetoothKey.status})，跳过执行")
            NotificationHelper.showNotification(
                context,
                "蓝牙钥匙已失效",
                "请打开官方APP，操作蓝牙后再更新助手中的蓝牙钥匙",
                false,
                null
            )
            return Result.failure()
        }

        // 3. 开始执行任务
        setForeground(createForegroundInfo())

        // One deferred is shared by every completion path. Its value becomes doWork's result once
        // awaited.
        val resultDeferred = CompletableDeferred<Result>()

        return try {
            // Bluetooth setup and the wait run on IO. The block's last expression, either the
            // awaited Result or the failure from the timeout branch, is what doWork returns.
            withContext(Dispatchers.IO) {
                // 初始化 BluetoothManager 和 Session
                bluetoothManager = VehicleBleController.getInstance(applicationContext)
                // If no session is obtained, connect below is skipped, and only onError or the 20
                // s timeout can end the wait.
                session = bluetoothManager?.acquireSession("BleUnlockWorker")

                // --- 构建回调 ---
                val callback =
                    object : BluetoothEventListener {
                        override fun onDeviceFound(device: BluetoothDevice) {}
                        override fun onScanComplete(success: Boolean) {}
                        override fun onPhysicalLinkLost() {}

                        override fun onAuthenticationSuccess() {}

                        override fun onAuthenticationFailed(reason: String) {}

                        // Success does not finish the job: it starts a fallback that waits for
                        // onDriveCycleResult. Failure and NoResponse finish it as failed. Any
                        // other value is only logged and the wait goes on.
                        override fun onUnlockResult(result: ActionResult) {
                            AppLogger.info("BleUnlockWorker", "解锁结果: $result")
                            if (result == ActionResultSuccess) {
                                AppLogger.info("BleUnlockWorker", "解锁成功，等待打火指令执行...")
                                // Removes a fallback from an earlier success report so a repeated
                                // success cannot leave two runnables posted.
                                driveCycleTimeoutRunnable?.let { handler.removeCallbacks(it) }
                                // 打火结果未在限定时间内返回时按成功处理
                                driveCycleTimeoutRunnable = Runnable {
                                    AppLogger.info(
                                        "BleUnlockWorker",
                                        "打火指令超时（协议无成功返回），默认视为成功"
                                    )
                                    completeWithResult(resultDeferred, true, "操作成功", "蓝牙解锁已执行")
                                }
                                // The fallback fires 6000 ms after the unlock success. It only
                                // beats the 20 s outer limit if the unlock succeeds before about
                                // 14 s. If the unlock succeeds at 15 s, the fallback is due at 21
                                // s, the timeout fires at 20 s and the job ends as a failure.
                                handler.postDelayed(driveCycleTimeoutRunnable!!, 6000)
                            } else if (result is FailureResult) {
                                completeWithResult(
                                    resultDeferred,
                                    false,
                                    "操作失败",
                                    result.message
                                )
                            } else if (result == NoResponseResult) {
                                completeWithResult(
                                    resultDeferred,
                                    false,
                                    "操作失败",
                                    "车辆蓝牙未响应指令"
                                )
                            } else {
                                AppLogger.info("BleUnlockWorker", "解锁进行中...")
                            }
                        }

                        override fun onLockResult(result: ActionResult) {}
                        override fun onWindowStatusResult(isOpen: Boolean) {}
                        override fun onLastCmdStatusResult(success: Boolean) {}
                        override fun onLockStatusResult(isLocked: Boolean) {}
                        override fun onEngineStatusResult(isRunning: Boolean) {}

                        override fun onLiftgateResult(result: ActionResult) {}

                        // Every result other than Success, including NoResponse, is reported as
                        // "unlocked but ignition failed".
                        override fun onDriveCycleResult(result: ActionResult) {
                            AppLogger.info("BleUnlockWorker", "链式打火结果通知: $result")

                            // Cancelled before completing, so the fallback cannot later report a
                            // success that the real result contradicts.
                            driveCycleTimeoutRunnable?.let { handler.removeCallbacks(it) }

                            if (result == ActionResultSuccess) {
                                AppLogger.info("BleUnlockWorker", "打火指令执行成功")
                                completeWithResult(
                                    resultDeferred, true, "操作成功", "蓝牙解锁并打火成功"
                                )
                            } else {
                                AppLogger.warn("BleUnlockWorker", "注意：解锁虽然成功，但后续打火失败")
                                completeWithResult(
                                    resultDeferred,
                                    false,
                                    "操作失败",
                                    "解锁成功但打火失败"
                                )
                            }
                        }

                        override fun onVehicleStateChanged(state: Int, stateData: String) {}
                        override fun onVehicleHeartBeatDataReceived(heartBeatData: VehicleHeartBeatData) {}
                        override fun onVehicleSafeAlarmReceived(alarmData: VehicleSafeAlarmData) {}

                        // A controller error at any stage (connect, unlock or ignition) ends the
                        // job as a failure carrying the error text.
                        override fun onError(error: String) {
                            AppLogger.error(
                                null, "BleUnlockWorker", "蓝牙管理器错误: $error"
                            )
                            completeWithResult(resultDeferred, false, "执行错误", error)
                        }

                        override fun onConnectionStateChanged(state: ConnectionState) {}
                        override fun onRuntimeStateChanged(snapshot: ConnectionInfo) {}
                    }
                workerCallback = callback
                // Registered before connect starts, so this session's unlock and drive-cycle
                // events reach the listener.
                workerCallbackId = bluetoothManager?.addCallback(callback)

                // --- 事件触发逻辑 ---
                AppLogger.info("BleUnlockWorker", "开始扫描蓝牙设备")

                // A successful connect issues the unlock, whose outcome arrives in onUnlockResult.
                // A failed or timed-out connect completes the job at once.
                session?.connect { connected ->
                    if (connected) {
                        session?.startUnlock()
                    } else {
                        completeWithResult(
                            resultDeferred, false, "解锁失败", "连接失败或超时"
                        )
                    }
                }

                // 4. 等待回调结果
                try {
                    // One limit covers connect, unlock and ignition together.
                    withTimeout(20000L) { // 蓝牙操作整体控制在 20 秒
                        resultDeferred.await()// 等待回调
                    }
                } catch (e: TimeoutCancellationException) {
                    AppLogger.error(
                        e, "BleUnlockWorker", "协程超时，回调未响应"
                    )
                    // Completing here means a late callback cannot show a second notification or
                    // change the outcome.
                    completeWithResult(
                        resultDeferred, false, "系统异常", "蓝牙操作超时未响应"
                    )
                    // The await was cancelled, so the failure is returned explicitly.
                    Result.failure()
                }
            }
        } catch (e: Exception) {
            // Any other exception from setup or waiting is reported to the user and ends the job
            // as a failure.
            AppLogger.error(e, "BleUnlockWorker", "未预期的异常: ${e.message}")
            completeWithResult(
                resultDeferred, false, "系统异常", "蓝牙操作异常: ${e.message}"
            )
            Result.failure()
        } finally {
            AppLogger.info("BleUnlockWorker", "清理资源")
            // Cleanup order: close the session, detach the listener, then cancel the fallback on
            // the main thread.
            session?.close()
            workerCallbackId?.let { bluetoothManager?.removeCallback(it) }
            // NonCancellable lets this suspending switch run even when the job is being cancelled.
            // Main.immediate touches the handler and the field on the thread where the runnable
            // runs.
            withContext(NonCancellable + Dispatchers.Main.immediate) {
                driveCycleTimeoutRunnable?.let { handler.removeCallbacks(it) }
                driveCycleTimeoutRunnable = null
            }
            // Only this worker's reference is dropped. The controller itself comes from
            // getInstance and is not shut down here.
            bluetoothManager = null
            // 确保更新 Widget
            MGWidget.restoreWidgetUi(context)
        }
    }
}
