/*
 * Keeps one Paho MQTT client connected to the configured broker and subscribed to the command
 * topic, and runs each recognised text command as a SuspendTask in the manager's IO scope.
 * restartReconnecting launches reconnect, which waits a backoff delay and calls connect. connect
 * throws on failure so the delay can double, and a lost connection calls restartReconnecting
 * again. Every state change goes through setConnectionState, which writes both the per-instance
 * flow and the companion flow. closeConnection and disconnect stop the loop, while applyConfig and
 * refresh close it and start it again.
 */
package app.mqtt

import app.action.ActionCallback
import app.config.MqttConfig
import logging.AppLogger
import app.pairing.PairingController
import app.task.SuspendTask
import core.MqttAction
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

class MqttManager(
    private var config: MqttConfig,
    val actionHandler: ActionCallback
) {

    companion object {
        @Volatile private var instance: MqttManager? = null

        /**
         * Shared across instances so observers need no manager reference; written only by
         * setConnectionState.
         */
        private val _sharedConnectionState = MutableStateFlow(MqttConnectionState.DISCONNECTED)
        val connectionStateBridge = _sharedConnectionState.asStateFlow()

        /** 共享实例；没有时用 [config] 和 [actionHandler] 新建。 */
        fun getInstance(config: MqttConfig, actionHandler: ActionCallback): MqttManager =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads from each creating a
                // manager; once one exists, later calls return it and ignore their arguments.
                instance ?: MqttManager(config, actionHandler).also { instance = it }
            }

        /**
         * Only drops the reference; the old manager's client and scope are not closed here.
         */
        fun clearInstance() {
            instance = null
        }
    }

    internal var mqttClient: MqttClient? = null
    private val _connectionState = MutableStateFlow(MqttConnectionState.DISCONNECTED)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val pairingController = PairingController(4)
    private var reconnectJob: Job? = null
    /**
     * Seconds to wait before the next connect attempt.
     */
    private var currentRetryDelay = 1L
    /**
     * Set by closeConnection and disconnect to end the reconnect loop; cleared again by
     * restartReconnecting.
     */
    private var isManualDisconnect = false

    fun setConnectionState(state: MqttConnectionState) {
        _connectionState.value = state
        _sharedConnectionState.value = state
    }

    fun restartReconnecting() {
        isManualDisconnect = false
        currentRetryDelay = 1L
        // Cancels any running loop so the new one starts again from a 1-second delay.
        reconnectJob?.cancel()
        reconnectJob = scope.launch {
            reconnect()
        }
    }

    suspend fun reconnect() {
        // Stops on cancellation or a manual disconnect; a success or an invalid address breaks
        // out, and only MqttException triggers a retry.
        while (coroutineContext.isActive && !isManualDisconnect) {
            try {
                // The wait comes before every attempt, so even the first connect waits 1 second;
                // repeated failures wait 1, 2, 4, 8, 16, 32, then 60 seconds (64 capped).
                delay(currentRetryDelay * 1000)
                withContext(Dispatchers.IO) {
                    connect()
                }
                // connect also returns normally when the URL is blank, so the loop then ends with
                // no connection made.
                break
            } catch (e: IllegalArgumentException) {
                AppLogger.warn("MqttManager", "MQTT服务器地址无效: ${e.message}")
                break
            } catch (e: MqttException) {
                setConnectionState(MqttConnectionState.RECONNECTING)
                // Exponential backoff, capped at 60 seconds
                currentRetryDelay = minOf(currentRetryDelay * 2, 60)
            }
        }
    }

    suspend fun disconnect() {
        isManualDisconnect = true
        reconnectJob?.cancel()
        withContext(Dispatchers.IO) {
            // A client that is not connected stays referenced here; the next connect closes it.
            if (mqttClient?.isConnected == true) {
                mqttClient?.disconnect()
                mqttClient?.close()
                mqttClient = null
            }
        }
        setConnectionState(MqttConnectionState.DISCONNECTED)
        // Unlike closeConnection, this cancels the whole scope, so no later reconnect or message
        // task can launch on this manager.
        scope.cancel()
    }

    suspend fun closeConnection() {
        isManualDisconnect = true
        reconnectJob?.cancel()
        withContext(Dispatchers.IO) {
            if (mqttClient?.isConnected == true) {
                mqttClient?.disconnect()
                mqttClient?.close()
                mqttClient = null
            }
        }
        setConnectionState(MqttConnectionState.DISCONNECTED)
        AppLogger.log("MqttManager", "MQTT已断开")
    }

    /** 开启时按当前配置重新连接，关闭时断开连接。 */
    suspend fun refresh(enabled: Boolean) {
        // Enabled reuses the stored config, which restarts the loop through applyConfig.
        if (enabled) applyConfig(config) else closeConnection()
    }

    /**
     * 连接服务器并订阅指令主题；连接失败抛出 MqttException（由 reconnect 退避重试）。
     * 连接断开后转为 RECONNECTING 并重新开始重连。未设置服务器地址时不连接。
     */
    fun connect() {
        val url = config.brokerUrl
        if (url.isBlank()) {
            AppLogger.warn("MqttManager", "未设置MQTT服务器地址 (mqtt_broker_url)")
            return
        }
        // 断开后留下的旧客户端先关闭
        val old = mqttClient
        // Cleared before the close, so a failed connect below leaves mqttClient null rather than
        // pointing at a closed client.
        mqttClient = null
        old?.close(true)
        val client = MqttClient(url, config.clientId, MemoryPersistence())
        client.setCallback(object : MqttCallback {
            override fun connectionLost(cause: Throwable?) {
                AppLogger.warn("MqttManager", "MQTT连接断开: ${cause?.message}")
                setConnectionState(MqttConnectionState.RECONNECTING)
                // Runs on the client's callback thread; the backoff restarts at 1 second.
                restartReconnecting()
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                val payload = String(message.payload, Charsets.UTF_8)
                val action = parseCommand(payload)
                if (action == null) {
                    AppLogger.warn("MqttManager", "无法识别的MQTT指令，已忽略: $payload")
                    return
                }
                AppLogger.log("MqttManager", "收到MQTT指令: $payload")
                // Launched in the scope so the callback returns at once instead of waiting for the
                // action to finish.
                scope.launch { SuspendTask(this@MqttManager, action, 18).invoke(null) }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
        })
        try {
            // With a clean session the broker keeps no subscription between connections, so
            // subscribe has to follow every connect.
            client.connect(MqttConnectOptions().apply { isCleanSession = true })
            client.subscribe(config.topic, 1)
        } catch (e: MqttException) {
            AppLogger.warn("MqttManager", "MQTT连接失败: ${e.message}")
            client.close(true)
            throw e
        }
        // Set only after both connect and subscribe succeed.
        mqttClient = client
        setConnectionState(MqttConnectionState.CONNECTED)
        AppLogger.log("MqttManager", "MQTT已连接: $url")
    }

    /**
     * 指令（文本）：lock、unlock（蓝牙上锁/解锁）；ac:on、ac:on:<温度>、ac:off（经云端开关空调）。
     * 其他内容返回 null。
     */
    private fun parseCommand(payload: String): MqttAction? {
        // Example: " AC:On:24 " becomes [ac, on, 24] and yields AirConditioning(true, 24). An
        // empty payload splits to [""] and gives null, so parts[0] always exists.
        val parts = payload.trim().lowercase().split(":")
        return when (parts[0]) {
            "lock" -> if (parts.size == 1) MqttAction.DoorLock(true) else null
            "unlock" -> if (parts.size == 1) MqttAction.DoorLock(false) else null
            "ac" -> parseAcCommand(parts.drop(1))?.let { AirConditioning(it.powerOn, it.temperature) }
            else -> null
        }
    }

    private fun parseAcCommand(args: List<String>): ParsedAcCommand? = when {
        args == listOf("off") -> ParsedAcCommand(false, null)
        args == listOf("on") -> ParsedAcCommand(true, null)
        // "ac:on:warm" fails toIntOrNull and gives null; "ac:off:20" matches no branch.
        args.size == 2 && args[0] == "on" -> args[1].toIntOrNull()?.let { ParsedAcCommand(true, it) }
        else -> null
    }

    suspend fun applyConfig(newConfig: MqttConfig) {
        config = newConfig
        // closeConnection sets isManualDisconnect and restartReconnecting clears it, so the close
        // must come first; the 500 ms pause separates them.
        if (_connectionState.value == MqttConnectionState.CONNECTED ||
            _connectionState.value == MqttConnectionState.RECONNECTING) {
            closeConnection()
            delay(500)
        }
        restartReconnecting()
    }
}
