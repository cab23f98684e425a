package app.mqtt

import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppScreen
import stubs.cloud.CloudServer

/** An AC command published to the app's topic turns the car's AC on through the vehicle cloud. */
@RunWith(RobolectricTestRunner::class)
class MqttAcCommandTest {
    private val broker = TestBroker()
    private val cloud = CloudServer(commandDelayMs = 0)

    @After
    fun tearDown() {
        broker.stop()
        cloud.stop()
    }

    @Test
    fun acCommandRunsThroughTheCloud() {
        val app = RuntimeEnvironment.getApplication()
        val repo = ConfigRepository.get(app)
        val port = cloud.start()
        runBlocking { repo.api.edit { it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/" } }

        // Log in; then the car model and the control PIN the cloud's PIN check uses.
        val screen = AppScreen.launch()
        screen.type("请输入手机号", CloudServer.PHONE)
        screen.click("获取验证码")
        screen.click("确认")
        screen.settle(1500)
        screen.type("请输入验证码", cloud.lastSmsCode(CloudServer.PHONE)!!)
        screen.click("登  录")
        screen.settle(3000)
        runBlocking {
            repo.api.edit {
                it[PreferenceKeys.carModelKey] = CloudServer.MODEL
                it[PreferenceKeys.pinCodeEnableKey] = true
                it[PreferenceKeys.pinKey] = CloudServer.PIN
            }
        }

        enableMqtt(broker.start())
        startKeyService()
        awaitMqttState(MqttConnectionState.CONNECTED)

        broker.publish("$MQTT_KEY/command", "ac:on:24")
        val end = System.currentTimeMillis() + 20_000
        while (!cloud.vehicle.acOn && System.currentTimeMillis() < end) screen.settle(200)
        assertTrue(cloud.vehicle.acOn)
        assertEquals(24, cloud.vehicle.acTemp)
    }
}
