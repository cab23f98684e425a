/*
 * Draws a MainWidgetProvider widget as id 106 through the system update broadcast, then taps its
 * smart button twice. After each tap it checks that ProximityService's running flag flips and that
 * the latest toast carries the start or stop message. LauncherWidgetHost is the AppWidgetManager
 * shadow here, so partial updates the provider sends between the taps reach the placed widget's
 * view.
 */
package app.widget

import app.control.loginThroughTheApp
import app.control.waitFor
import com.my.mg.R
import com.my.mg.subsystem.bluetooth.service.ProximityService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.cloud.CloudServer

/** The key button of a placed main widget turns the digital-key service on and off. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LauncherWidgetHost::class])
class WidgetKeyButtonTest {
    private val cloud = CloudServer(commandDelayMs = 0)

    @Before
    fun setUp() = startCloudForTheApp(cloud)

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun theMainWidgetsKeyButtonStartsAndStopsTheDigitalKey() {
        val screen = loginThroughTheApp(cloud)
        val id = screen.drawWidget(MainWidgetProvider::class.java, R.layout.layout_preview3, 106)
        // clickWidget climbs to the nearest view with a click listener, so the tap lands even if
        // the listener sits on a parent of widget_smart_button.
        clickWidget(id, R.id.widget_smart_button)
        screen.waitFor("key service on") { ProximityService.isRunning }
        assertEquals("数字钥匙服务已启动", ShadowToast.getTextOfLatestToast())

        clickWidget(id, R.id.widget_smart_button)
        screen.waitFor("key service off") { !ProximityService.isRunning }
        assertEquals("数字钥匙服务已停止", ShadowToast.getTextOfLatestToast())
    }
}
