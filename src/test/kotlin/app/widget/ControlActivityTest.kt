/*
 * Opens ControlActivity against a BleCar that shares the saved Bluetooth key. The test connects,
 * unlocks, opens the trunk after its confirm step, and disconnects. Each step waits on either the
 * screen text or the car's state, and the toasts and the activity's connected flag are checked
 * along the way.
 */
package app.widget

import android.Manifest
import app.bluetooth.manage.VehicleBleController
import app.control.waitFor
import app.sync.ConfigRepository
import com.my.mg.subsystem.control.ControlActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.AppScreen
import stubs.car.BleCar
import stubs.cloud.CloudServer

/** The control screen the widget opens drives the car over Bluetooth. */
@RunWith(RobolectricTestRunner::class)
class ControlActivityTest {
    @Test
    fun theControlScreenConnectsAndUnlocksTheCarOverBluetooth() {
        val app = RuntimeEnvironment.getApplication()
        val key = CloudServer().vehicle.key
        val car = BleCar(key)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // instance is shared across tests, so it is reset before this test's link.
        VehicleBleController.instance = null
        runBlocking { ConfigRepository.get(app).apply { load(app); saveBluetoothKey(key) } }
        // The key is saved before the car is installed, and both happen before the activity
        // starts.
        car.install(app)

        // setup() takes the activity through create, start and resume before the first settle.
        val screen = AppScreen(Robolectric.buildActivity(ControlActivity::class.java).setup()).apply { settle() }
        screen.click("连接车辆")
        // 断开 only appears once the link is up.
        screen.waitFor("linked") { "断开" in screen.texts() }
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast())
        screen.click("解锁")
        screen.waitFor("unlocked") { !car.locked }
        assertEquals("解锁 成功 (蓝牙)", ShadowToast.getTextOfLatestToast())
        screen.click("后备箱")
        // The trunk command needs this confirm before anything reaches the car.
        screen.click("确认")
        screen.waitFor("trunk") { car.trunkOpen }
        assertTrue(car.commands.isNotEmpty())
        screen.click("断开")
        // After a disconnect, the activity's connected value must read false right away.
        assertFalse((screen.activity as ControlActivity).connected.value)
    }
}
