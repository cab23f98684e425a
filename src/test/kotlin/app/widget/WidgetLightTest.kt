/*
 * Installs a BleCar holding the cloud vehicle's key and draws an MGWidget as id 107. It then
 * checks that tapping the light button changes its icon from icon_widget_bluetooth to
 * icon_widget_bluetooth_off. The icon is identified by the resource id its drawable was created
 * from, read through Robolectric shadows, and LauncherWidgetHost lets partial updates reach the
 * drawn view.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.widget.ImageView
import app.control.loginThroughTheApp
import app.control.waitFor
import com.my.mg.R
import com.my.mg.feature.widget.provider.MGWidget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.car.BleCar
import stubs.cloud.CloudServer

/** The Bluetooth light of a placed MGWidget links the car in range. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LauncherWidgetHost::class])
class WidgetLightTest {
    private val cloud = CloudServer(commandDelayMs = 0)

    @Before
    fun setUp() = startCloudForTheApp(cloud)

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun theBluetoothLightLinksTheCarInRange() {
        val app = RuntimeEnvironment.getApplication()
        val screen = loginThroughTheApp(cloud)
        // Installed after login and before the widget is drawn, so the phone's adapter is on and
        // the car's address is set up before the tap.
        BleCar(cloud.vehicle.key).install(app)
        val id = screen.drawWidget(MGWidget::class.java, R.layout.layout_preview1, 107)
        // The view is looked up anew on every call, so each poll below sees the view after the
        // latest update.
        fun light() = shadowOf(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById<ImageView>(R.id.lightBtn)!!.drawable).createdFromResId
        assertEquals(R.drawable.icon_widget_bluetooth, light())
        clickWidget(id, R.id.lightBtn)
        // While the link is up the light shows its "off" icon.
        screen.waitFor("linked") { light() == R.drawable.icon_widget_bluetooth_off }
    }
}
