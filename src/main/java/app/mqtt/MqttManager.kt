package app.mqtt

import app.action.ActionCallback
import app.config.MqttConfig
import app.logging.AppLogger
import app.pairing.PairingController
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
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttException

/**
 * Owns one MQTT client; state changes go to both the per-instance flow and the shared bridge flow.
 */
class MqttManager(
    private var config: MqttConfig,
    private val actionHandler: ActionCallback
) {

    companion object {
        @Volatile private var instance: MqttManager? = null

        /**
         * Shared across all instances, so the last manager to set a state wins.
         */
        private val _sharedConnectionState = MutableStateFlow(MqttConnectionState.DISCONNECTED)
        val connectionStateBridge = _sharedConnectionState.asStateFlow()
    }

    private var mqttClient: MqttClient? = null
    private val _connectionState = MutableStateFlow(MqttConnectionState.DISCONNECTED)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val pairingController = PairingController(4)
    private var reconnectJob: Job? = null
    private var currentRetryDelay = 1L
    private var isManualDisconnect = false

    fun setConnectionState(state: MqttConnectionState) {
        _connectionState.value = state
        _sharedConnectionState.value = state
    }

    /**
     * Resets backoff to one second and replaces any running reconnect loop, so only one loop runs
     * at a time.
     */
    fun restartReconnecting() {
        isManualDisconnect = false
        currentRetryDelay = 1L
        reconnectJob?.cancel()
        reconnectJob = scope.launch {
            reconnect()
        }
    }

    suspend fun reconnect() {
        // Stops on cancellation or a manual disconnect; a success breaks out, and only
        // MqttException triggers a retry.
        while (coroutineContext.isActive && !isManualDisconnect) {
            try {
                // The first attempt also waits, one second after a reset.
                delay(currentRetryDelay * 1000)
                withContext(Dispatchers.IO) {
                    connect()
                }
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
            if (mqttClient?.isConnected == true) {
                mqttClient?.disconnect()
                mqttClient?.close()
                mqttClient = null
            }
        }
        setConnectionState(MqttConnectionState.DISCONNECTED)
        // Cancelling the scope is final: later restartReconnecting launches in a cancelled scope
        // never run.
        scope.cancel()
    }

    /**
     * Unlike disconnect, keeps the scope alive so reconnecting can be restarted.
     */
    suspend fun closeConnection() {
        isManualDisconnect = true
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

    suspend fun applyConfig(newConfig: MqttConfig) {
        config = newConfig
        if (_connectionState.value == MqttConnectionState.CONNECTED ||
            _connectionState.value == MqttConnectionState.RECONNECTING) {
            closeConnection()
            // Pause after closing before a new reconnect loop starts.
            delay(500)
        }
        restartReconnecting()
    }
}
