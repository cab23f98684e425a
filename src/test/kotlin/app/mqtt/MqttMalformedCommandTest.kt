/*
 * Sends a payload the app cannot parse and checks what happens. The providers start first, MQTT is
 * enabled and the key service started, and the test waits for CONNECTED. Then "ac:on:hot" is
 * published, and the test waits for a warning from MqttManager that quotes the payload. After that
 * it checks that no AC work was enqueued and that the connection is still up.
 */
package app.mqtt

import android.util.Log
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import start.startProviders

/** A command the app can't read is logged and ignored; the connection stays up. */
@RunWith(RobolectricTestRunner::class)
class MqttMalformedCommandTest {
    private val broker = TestBroker()

    @After
    fun tearDown() = broker.stop()

    @Test
    fun malformedCommandIsLoggedAndIgnored() {
        startProviders()
        enableMqtt(broker.start())
        startKeyService()
        awaitMqttState(MqttConnectionState.CONNECTED)

        // "hot" stands where the command takes a number, such as the 24 in "ac:on:24".
        broker.publish("$MQTT_KEY/command", "ac:on:hot")
        val end = System.currentTimeMillis() + 20_000
        // ShadowLog records android.util.Log calls, so this finds a WARN under the MqttManager tag
        // whose message contains the bad payload.
        fun ignored() = ShadowLog.getLogsForTag("MqttManager").any { it.type == Log.WARN && "ac:on:hot" in it.msg }
        while (!ignored() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(ignored())

        // Nothing was sent to the car, and the app is still listening.
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // No work under this unique name means no AC-on request was enqueued for the car.
        assertTrue(work.getWorkInfosForUniqueWork("remote_control_ACON").get().isEmpty())
        assertEquals(MqttConnectionState.CONNECTED, MqttManager.connectionStateBridge.value)
    }
}
