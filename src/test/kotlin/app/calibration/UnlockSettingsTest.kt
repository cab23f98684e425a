/*
 * Turns on the digital key, shake unlock and MQTT control with a private key, saves, and checks
 * that the key service is running. After a restart the dependent options still show, and the
 * stored MQTT switch and key match what was entered. Switching the key off and saving then stops
 * the service. ProximityService.isRunning is read right after a settle, so the start and the stop
 * must happen within that settle.
 */
package app.calibration

import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.subsystem.bluetooth.service.ProximityService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.cloud.CloudServer

/** Digital key and unlock switches: saved on the settings screen, kept after a restart; the key switch starts and stops the key service (Android runs it). */
@RunWith(RobolectricTestRunner::class)
class UnlockSettingsTest {
    private val cloud = CloudServer(commandDelayMs = 0)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = cloud.stop()


    @Test
    fun switchesAreKeptAndTakeEffect() {
        var screen = loginAndOpenSettings(cloud)
        screen.click("数字钥匙")
        screen.click("摇一摇解锁")
        screen.click("MQTT远程控制")
        // The key field shows only once the MQTT switch is on, so the switch is clicked first.
        screen.type("MQTT私钥", "car-key-1")
        screen.click("保存设置")
        screen.settle(1000)
        assertTrue(ProximityService.isRunning)

        screen = screen.relaunch()
        screen.click("设置")
        // The shake options and the MQTT key field show only while those switches are on.
        assertTrue(screen.texts().toString(), "触发通道" in screen.texts() && "MQTT私钥" in screen.texts())
        // What the key service reads for MQTT: the switch and the key (its client id).
        val repo = ConfigRepository.get(app)
        assertEquals(true, repo.api.readValue(PreferenceKeys.isMqttEnabledKey, false))
        assertEquals("car-key-1", repo.getMqttPrivateKey())

        // A second press switches the digital key off.
        screen.click("数字钥匙")
        screen.click("保存设置")
        screen.settle(1000)
        assertFalse(ProximityService.isRunning)
    }
}
