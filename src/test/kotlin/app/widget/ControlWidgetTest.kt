/*
 * Places ControlWidgetReceiver on widget id 102 through the AppWidgetManager shadow, then draws it
 * through DonationState().update. It collects every TextView's text from the widget's view tree
 * until the lock control shows. It then checks for the link status and all the control labels.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.glance.appwidget.GlanceAppWidgetManager
import app.control.waitFor
import com.my.mg.R
import com.my.mg.feature.widget.provider.ControlWidgetReceiver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppScreen

/** The Glance control widget, placed on the home screen, shows the Bluetooth link and the controls. */
@RunWith(RobolectricTestRunner::class)
class ControlWidgetTest {
    @Test
    fun theControlWidgetShowsTheLinkAndTheControls() {
        val app = RuntimeEnvironment.getApplication()
        val screen = AppScreen.launch()
        val shadow = shadowOf(AppWidgetManager.getInstance(app))
        val component = ComponentName(app, ControlWidgetReceiver::class.java)
        // The provider must be installed and the id bound before Glance can look up a GlanceId for
        // 102.
        shadow.addInstalledProvider(AppWidgetProviderInfo().apply { provider = component; initialLayout = R.layout.glance_default_loading_layout })
        shadow.bindAppWidgetId(102, component)
        // Drawn as the app's widget refresh draws it.
        runBlocking { DonationState().update(app, GlanceAppWidgetManager(app).getGlanceIdBy(102)) }
        // Walks the view tree depth-first and returns the TextView texts in order; any other view
        // adds nothing.
        fun texts(v: View?): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        // The view is read from the shadow again on each poll until the lock control is present.
        screen.waitFor("control widget") { "锁车" in texts(shadow.getViewFor(102)) }
        assertTrue(texts(shadow.getViewFor(102)).containsAll(listOf("连接蓝牙", "未连接", "锁车", "解锁", "后备箱", "寻车")))
    }
}
