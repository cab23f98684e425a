/*
 * Places an MGWidget as id 104 without drawing it, changes the cloud vehicle's interior
 * temperature to 19.5 and sends ACTION_REFRESH straight to the provider. It then waits for 19.5°C
 * and checks for the 更新于 timestamp text. The widget had no texts before the change, so what it
 * shows comes from a cloud read made after it.
 */
package app.widget

import android.content.Intent
import app.control.loginThroughTheApp
import app.control.waitFor
import com.my.mg.R
import com.my.mg.feature.widget.provider.MGWidget
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.cloud.CloudServer

/** The widget's refresh button draws it anew from the cloud. */
@RunWith(RobolectricTestRunner::class)
class WidgetRefreshTest {
    private val cloud = CloudServer(commandDelayMs = 0)

    @Before
    fun setUp() = startCloudForTheApp(cloud)

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun theRefreshButtonDrawsTheWidgetFromTheCloud() {
        val screen = loginThroughTheApp(cloud)
        val id = placeWidget(MGWidget::class.java, R.layout.layout_preview1, 104)
        cloud.vehicle.value = cloud.vehicle.value.copy(interior_temperature = 19.5)
        pressWidget(MGWidget::class.java, Intent(MGWidget.ACTION_REFRESH))
        screen.waitFor("refreshed") { "19.5°C" in widgetTexts(id) }
        assertTrue(widgetTexts(id).any { it.startsWith("更新于") })
    }
}
