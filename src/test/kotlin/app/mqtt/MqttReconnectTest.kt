/*
 * Stops the broker under a connected app and expects RECONNECTING, then restarts it and expects
 * CONNECTED again.
 */
package app.mqtt

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A stopped broker shows RECONNECTING; once it is back, the back-off reconnects. */
@RunWith(RobolectricTestRunner::class)
class MqttReconnectTest {
    private val broker = TestBroker()

    @After
    fun tearDown() = broker.stop()

    @Test
    fun reconnectsAfterTheBrokerReturns() {
        enableMqtt(broker.start())
        startKeyService()
        awaitMqttState(MqttConnectionState.CONNECTED)

        broker.stop()
        // With the broker gone, the app's connection drops and its state changes.
        awaitMqttState(MqttConnectionState.RECONNECTING)

        // Same port; the back-off's next attempt (1 s, then 2 s, ...) finds it.
        broker.start()
        awaitMqttState(MqttConnectionState.CONNECTED)
    }
}
