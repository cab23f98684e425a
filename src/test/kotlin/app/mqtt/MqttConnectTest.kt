/*
 * Drives MQTT from the settings screen. Only the broker address is set beforehand; the test logs
 * in, turns on the digital-key and MQTT switches, types the private key and saves. It then waits
 * for the connected status text and checks the broker's client list. A second click on the switch
 * and another save must bring both the app's state and the broker back to no connection.
 */
package app.mqtt

import app.calibration.loginAndOpenSettings
import app.control.waitFor
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.cloud.CloudServer

/** MQTT switched on in the settings screen connects the app to the broker and shows it; off disconnects. */
@RunWith(RobolectricTestRunner::class)
class MqttConnectTest {
    private val broker = TestBroker()
    private val cloud = CloudServer(commandDelayMs = 0)

    @After
    fun tearDown() {
        broker.stop()
        cloud.stop()
    }

    @Test
    fun connectsWhenEnabledAndDisconnectsWhenOff() {
        val port = broker.start()
        runBlocking {
            // The broker address is written directly; the switch and the key are set through the
            // screen.
            ConfigRepository.get(RuntimeEnvironment.getApplication()).api.edit { it[PreferenceKeys.mqttBrokerUrlKey] = "tcp://127.0.0.1:$port" }
        }
        val screen = loginAndOpenSettings(cloud)
        screen.click("数字钥匙")
        screen.click("MQTT远程控制")
        screen.type("MQTT私钥", MQTT_KEY)
        screen.click("保存设置")
        // The check polls the texts on screen until the connected status appears.
        screen.waitFor("connected") { "连接状态：已连接" in screen.texts() }
        // The private key is the client id.
        assertTrue(broker.clients().toString(), MQTT_KEY in broker.clients())

        // The same switch clicked again turns MQTT off; the change only applies when saved.
        screen.click("MQTT远程控制")
        screen.click("保存设置")
        // Both sides must agree: the app's state reads DISCONNECTED and the broker lists no
        // clients.
        screen.waitFor("disconnected") { MqttManager.connectionStateBridge.value == MqttConnectionState.DISCONNECTED && broker.clients().isEmpty() }
    }
}
