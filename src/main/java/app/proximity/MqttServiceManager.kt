/*
 * Runs lock and unlock over a borrowed BLE session with a 10-second limit, and starts and stops
 * the MQTT client. startMqtt builds the client from the stored private key and an event handler
 * that holds this manager. stopMqtt disconnects that client and clears the shared instance.
 */
package app.proximity

import android.content.Context
import logging.AppLogger
import app.bluetooth.manage.VehicleBleController
import events.MqttEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import app.mqtt.MqttManager
import app.config.MqttConfig
import app.sync.ConfigRepository
import kotlin.jvm.internal.Ref

private const val TAG = "ProximityService"

/**
 * MQTT 服务管理
 */
internal class MqttServiceManager(
    context: Context,
    private val scope: CoroutineScope,
    private val bluetoothManagerProvider: () -> VehicleBleController?
) {
    private var mqttClient: MqttManager? = null
    private val appContext = context.applicationContext

    /**
     * 通过蓝牙执行上锁/解锁，10秒超时
     */
    suspend fun applyMqttState(locking: Boolean): Boolean {
        // With no controller available, the call returns false at once and opens no session.
        val mgr = bluetoothManagerProvider() ?: return false
        val bleClient = mgr.acquireSession("mqtt")
        val result = Ref.BooleanRef()
        return try {
            // r is null when 10000 ms pass before the continuation resumes; the suspended wait is
            // then cancelled.
            val r = withTimeoutOrNull(10000L) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    bleClient.connect(BleConnectCallback(bleClient, result, cont, locking))
                }
            }
            // The shared flag is set by the path that closes the session. The timeout path closes
            // only if the flag is unset, so the session is not closed twice.
            if (r == null && !result.element) {
                result.element = true
                bleClient.close()
            }
            // A timeout yields false, the same as a failed result.
            r ?: false
        } catch (e: Exception) {
            AppLogger.error(e, TAG, "MQTT BLE ${if (locking) "上锁" else "解锁"}异常")
            // The close here is wrapped so a second failure cannot replace the false result.
            if (!result.element) try { bleClient.close() } catch (_: Exception) {}
            false
        }
    }

    /**
     * 启动MQTT服务
     */
    fun startMqtt() {
        val config = ConfigRepository.PreferencesFactory.create(appContext)
        val mqttConfig = MqttConfig(config.getMqttPrivateKey())

        val callback = MqttEventHandler(this, ConfigRepository.PreferencesFactory.create(appContext))
        val instance = MqttManager.getInstance(mqttConfig, callback)
        mqttClient = instance
        // refresh runs in the service scope, so startMqtt returns before that work finishes.
        scope.launch { instance.refresh(true) }
        AppLogger.log(TAG, "MQTT服务已启动")
    }

    /**
     * 停止MQTT服务
     */
    suspend fun stopMqtt() {
        mqttClient?.disconnect()
        MqttManager.clearInstance()
        mqttClient = null
        AppLogger.log(TAG, "MQTT服务已停止")
    }
}
