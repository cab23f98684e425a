/*
 * Turns on the digital key and its island notice, then makes Android report Bluetooth off so the
 * key service publishes a status. In floating mode both the status and the running label show as
 * text on screen. After the switch to native mode the label is gone from the screen. The service's
 * notification now carries the status, on the native island channel and with the promoted-ongoing
 * extra set. The notification and overlay permissions are both granted before login.
 */
package app.calibration

import android.Manifest
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import com.my.mg.subsystem.bluetooth.service.ProximityService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import stubs.cloud.CloudServer

/** The dynamic island: turned on in the settings, the key service shows its status in the floating island, or as the promoted notification in native mode. */
@RunWith(RobolectricTestRunner::class)
class IslandSettingsTest {
    private val cloud = CloudServer(commandDelayMs = 0)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = cloud.stop()

    /** Android turns Bluetooth off; the key service reports it. */
    private fun bluetoothOff() {
        // A STATE_OFF broadcast of ACTION_STATE_CHANGED, the same intent Android sends when
        // Bluetooth really turns off.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
    }

    @Test
    fun serviceStatusShowsInTheIsland() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
        val screen = loginAndOpenSettings(cloud)
        screen.click("数字钥匙")
        screen.click("灵动岛通知")
        screen.click("保存设置")
        screen.settle(1000)
        bluetoothOff()
        screen.settle(1500)
        assertTrue(screen.texts().toString(), "蓝牙已关闭" in screen.texts() && "数字钥匙运行中" in screen.texts())

        // Native mode: the floating island goes, the status becomes the promoted notification.
        screen.click("悬浮弹窗 ▾")
        screen.click("原生灵动岛")
        screen.click("保存设置")
        // Sent again so that the service publishes a status under the newly saved native mode.
        bluetoothOff()
        screen.settle(1500)
        assertTrue(screen.texts().toString(), "数字钥匙运行中" !in screen.texts())
        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(ProximityService.NOTIFICATION_ID)
        assertEquals("mg_native_island_channel", notice.channelId)
        // The extra is read from the notification's bundle by its raw key.
        assertTrue(notice.extras.getBoolean("android.requestPromotedOngoing"))
    }
}
