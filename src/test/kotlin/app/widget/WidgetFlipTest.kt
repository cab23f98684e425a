/*
 * Places an MGWidget as id 105, sends it the flip broadcast and then a refresh, and checks that
 * the redrawn widget shows contentWidgetFlipper and hides flipper. The cloud server runs with no
 * command delay. It is started before each test and stopped after it through the shared helpers in
 * WidgetTestSupport.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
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
import stubs.cloud.CloudServer

/** The widget's flip button turns it to its back. */
@RunWith(RobolectricTestRunner::class)
class WidgetFlipTest {
    private val cloud = CloudServer(commandDelayMs = 0)

    @Before
    fun setUp() = startCloudForTheApp(cloud)

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun theFlipButtonTurnsTheWidgetToItsBack() {
        val screen = loginThroughTheApp(cloud)
        val id = placeWidget(MGWidget::class.java, R.layout.layout_preview1, 105)
        pressWidget(MGWidget::class.java, Intent(MGWidget.ACTION_WIDGET_FLIP).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        // Robolectric's widget host drops the flip's partial update; the next full draw shows the side it chose.
        pressWidget(MGWidget::class.java, Intent(MGWidget.ACTION_REFRESH))
        // Waiting for a text that begins with 更新于 ties the visibility checks below to a finished
        // full draw, not to the flip broadcast alone.
        screen.waitFor("drawn") { widgetTexts(id).any { it.startsWith("更新于") } }
        assertEquals(View.VISIBLE, widgetViewVisibility(id, R.id.contentWidgetFlipper))
        assertEquals(View.GONE, widgetViewVisibility(id, R.id.flipper))
    }
}
