package app.mqtt

import android.os.Looper
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.subsystem.bluetooth.service.ProximityService
import io.moquette.broker.Server
import java.time.Duration
import java.util.Properties
import kotlinx.coroutines.runBlocking
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The served moquette broker on 127.0.0.1; a restart keeps the port. */
class TestBroker {
    private var server: Server? = null
    var port = 0
        private set

    fun start(): Int {
        val props = Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            setProperty("websocket_port", "disabled")
            setProperty("allow_anonymous", "true")
            setProperty("persistence_enabled", "false")
        }
        server = Server().also { it.startServer(props) }
        // The broker records its bound port on its own thread after startServer returns.
        while (server!!.port == 0) Thread.sleep(10)
        port = server!!.port
        return port
    }

    fun stop() {
        server?.stopServer()
        server = null
    }

    /** Client ids of the clients connected now. */
    fun clients(): List<String> = server?.listConnectedClients().orEmpty().map { it.clientID }

    /** Publishes [payload] to [topic] as another client would. */
    fun publish(topic: String, payload: String) {
        MqttClient("tcp://127.0.0.1:$port", "test-publisher", MemoryPersistence()).apply {
            connect()
            publish(topic, payload.toByteArray(), 1, false)
            disconnect()
            close()
        }
    }
}

const val MQTT_KEY = "test-private-key"

/** MQTT on in the app's settings: the switch, the private key and the broker address. */
fun enableMqtt(port: Int) {
    val app = RuntimeEnvironment.getApplication()
    val repo = ConfigRepository.get(app)
    runBlocking {
        repo.load(app)
        repo.api.edit {
            it[PreferenceKeys.isMqttEnabledKey] = true
            it[PreferenceKeys.mqttPrivateKeyKey] = MQTT_KEY
            it[PreferenceKeys.mqttBrokerUrlKey] = "tcp://127.0.0.1:$port"
        }
    }
}

/** Starts the digital-key service as Android does after startForegroundService. */
fun startKeyService() =
    Robolectric.buildService(ProximityService::class.java).create().startCommand(0, 1)

/** Waits (main looper and real time) until the shown MQTT state is [state]. */
fun awaitMqttState(state: MqttConnectionState, timeoutMs: Long = 30_000) {
    val end = System.currentTimeMillis() + timeoutMs
    while (MqttManager.connectionStateBridge.value != state && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(20)
    }
    assertEquals(state, MqttManager.connectionStateBridge.value)
}
