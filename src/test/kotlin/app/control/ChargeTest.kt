/*
 * Logs in with only the charge card laid out and checks the charge level and the not-charging
 * status the CloudServer reports. It then presses 开始充电 and waits until the screen shows charging.
 * The server's own vehicle state is checked too, so the command has to reach the cloud, not just
 * change the screen.
 */
package app.control

import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.cloud.CloudServer

/** The charge card of the vehicle screen: charge data, then starting a charge. */
@RunWith(RobolectricTestRunner::class)
class ChargeTest {
    private val cloud = CloudServer(commandDelayMs = 0)
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val port = cloud.start()
        runBlocking {
            ConfigRepository.get(app).api.edit {
                it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/"
                // With a single card, 开始充电 and the status texts appear only once on screen.
                it[PreferenceKeys.cardLayoutV1Key] = "CHARGE_CONTROL"
            }
        }
    }

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun chargeDataAndStartingACharge() {
        val screen = loginThroughTheApp(cloud)
        screen.settle(1000)
        assertTrue(screen.texts().toString(), "80.5%" in screen.texts() && "未充电" in screen.texts())

        screen.click("开始充电")
        // waitFor also waits out any busy indicator before the final checks.
        screen.waitFor("charging") { "充电中" in screen.texts() }
        assertTrue(cloud.vehicle.charging)
        assertTrue(screen.texts().toString(), "充电指令已下发" in screen.texts() && "停止充电" in screen.texts())
    }
}
