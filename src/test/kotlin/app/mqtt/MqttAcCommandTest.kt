/*
 * Runs an AC command end to end, from an MQTT message to the vehicle cloud. The cloud and Gitee
 * servers start first and their URLs go into the config repository. The app then logs in and saves
 * its control settings, and MQTT is enabled against a TestBroker before the key service starts.
 * After the app reports CONNECTED, a command goes to MQTT_KEY/command and the test polls the
 * cloud's vehicle until AC is on.
 */
package app.mqtt

import app.control.loginThroughTheApp
import app.control.saveControlSettings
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
import stubs.cloud.CloudServer
import stubs.gitee.GiteeServer

/** An AC command published to the app's topic turns the car's AC on through the vehicle cloud. */
@RunWith(RobolectricTestRunner::class)
class MqttAcCommandTest {
    private val broker = TestBroker()
    private val cloud = CloudServer(commandDelayMs = 0)
    private val gitee = GiteeServer()

    @After
    fun tearDown() {
        broker.stop()
        cloud.stop()
        gitee.stop()
    }

    @Test
    fun acCommandRunsThroughTheCloud() {
        val app = RuntimeEnvironment.getApplication()
        val repo = ConfigRepository.get(app)
        // The port the cloud listens on goes into the vehicle base URL below.
        val port = cloud.start()
        gitee.start()
        runBlocking {
            repo.api.edit {
                it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/"
                it[PreferenceKeys.giteeBaseUrlKey] = gitee.baseUrl
            }
        }

        // Log in; then the car model and the control PIN the cloud's PIN check uses, in 设置.
        val screen = loginThroughTheApp(cloud).apply { saveControlSettings() }

        enableMqtt(broker.start())
        startKeyService()
        // The message is not retained, so it only reaches the app once the app's connection is up,
        // which is why CONNECTED is awaited first.
        awaitMqttState(MqttConnectionState.CONNECTED)

        // The number 24 in the payload is the temperature that the last assertion expects on the
        // vehicle.
        broker.publish("$MQTT_KEY/command", "ac:on:24")
        val end = System.currentTimeMillis() + 20_000
        // The loop polls for up to 20 s, settling the screen 200 ms per pass so main-looper work
        // keeps running. If the deadline passes, the assertions report the failure.
        while (!cloud.vehicle.acOn && System.currentTimeMillis() < end) screen.settle(200)
        assertTrue(cloud.vehicle.acOn)
        assertEquals(24, cloud.vehicle.acTemp)
    }
}
