package app.mqtt

import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** With MQTT on in the settings, the digital-key service connects the app to the broker; off disconnects. */
@RunWith(RobolectricTestRunner::class)
class MqttConnectTest {
    private val broker = TestBroker()

    @After
    fun tearDown() = broker.stop()

    @Test
    fun connectsWhenEnabledAndDisconnectsWhenOff() {
        enableMqtt(broker.start())
        val service = startKeyService().get()
        awaitMqttState(MqttConnectionState.CONNECTED)
        // The private key is the client id.
        assertTrue(broker.clients().toString(), MQTT_KEY in broker.clients())

        // Switched off, the service's re-read of the settings disconnects.
        runBlocking {
            ConfigRepository.get(RuntimeEnvironment.getApplication()).api.edit { it[PreferenceKeys.isMqttEnabledKey] = false }
        }
        service.startMqttIfConfigured()
        awaitMqttState(MqttConnectionState.DISCONNECTED)
    }
}
