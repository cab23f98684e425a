/*
 * Covers two flows. First, a placed MGWidget drawn by the system update broadcast must show the
 * cloud vehicle's range and cabin temperature. Second, the picker reached from settings must pin
 * one MGWidget, toast and finish, after which saving a widget config must broadcast an update to
 * MGWidget naming every pinned id. The manager and its shadow are read through getters, so each
 * test sees its own application.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.control.loginThroughTheApp
import app.control.waitFor
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.MainActivity
import com.my.mg.R
import com.my.mg.feature.widget.provider.MGWidget
import com.my.mg.feature.widget.selector.WidgetSelectorActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import model.WidgetConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowToast
import start.AppScreen
import stubs.cloud.CloudServer

/** Home-screen widgets placed as a launcher places them, and the picker that pins them. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val cloud = CloudServer(commandDelayMs = 0)
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val manager get() = AppWidgetManager.getInstance(app)
    private val shadow: ShadowAppWidgetManager get() = shadowOf(manager)

    @Before
    fun setUp() {
        val port = cloud.start()
        runBlocking { ConfigRepository.get(app).api.edit { it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/" } }
    }

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun aPlacedTextWidgetRendersTheVehicleFromTheCloud() {
        val screen = loginThroughTheApp(cloud)
        val text = placeWidget(MGWidget::class.java, R.layout.layout_preview1, 101)
        // The system's widget update broadcast, delivered to the provider it names.
        pressWidget(MGWidget::class.java, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(text)))
        // The 更新于 text marks a finished draw before the contents are checked; the full text list
        // is the failure message.
        screen.waitFor("text widget") { widgetTexts(text).any { it.startsWith("更新于") } }
        // The stand-in's battery range and cabin temperature.
        assertTrue(widgetTexts(text).toString(), widgetTexts(text).containsAll(listOf("402", "27.5°C")))
    }

    @Test
    fun thePickerPinsAWidgetAndASavedConfigUpdatesThePlacedOnes() {
        shadow.setRequestPinAppWidgetSupported(true)
        // Settings' widget entry opens the picker.
        val main = loginThroughTheApp(cloud)
        main.click("设置")
        main.click("添加桌面小组件")
        // nextStartedActivity takes the intent from the main activity's queue, and the picker is
        // built from that same intent and settled so its texts are drawn.
        val opened = shadowOf(main.activity).nextStartedActivity
        assertEquals(WidgetSelectorActivity::class.java.name, opened.component?.className)
        val picker = AppScreen(Robolectric.buildActivity(WidgetSelectorActivity::class.java, opened).setup()).apply { settle() }
        assertTrue(picker.texts().containsAll(listOf("添加组件", "文字版", "添加到桌面")))
        picker.click("添加到桌面")
        // These ids are compared below with the ids carried by the update broadcast, so the update
        // must name exactly the pinned widget.
        val pinned = manager.getAppWidgetIds(ComponentName(app, MGWidget::class.java))
        assertEquals(1, pinned.size)
        assertEquals("已成功添加到桌面", ShadowToast.getTextOfLatestToast())
        assertTrue(picker.activity.isFinishing)

        // Saving the widget settings sends the update to every placed widget of the app.
        (main.activity as MainActivity).apply { lifecycleScope.launch { settingsViewModel.savedConfigs.emit(WidgetConfig()) } }
        main.settle()
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // last picks the newest update broadcast, so an earlier one cannot satisfy the component
        // and id checks.
        val update = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        assertEquals(MGWidget::class.java.name, update.component?.className)
        assertTrue(pinned.contentEquals(update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)))
    }
}
