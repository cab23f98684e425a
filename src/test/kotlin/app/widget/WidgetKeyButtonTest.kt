package app.widget

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import app.sync.ConfigRepository
import com.my.mg.R
import com.my.mg.feature.widget.provider.MGWidget
import com.my.mg.subsystem.bluetooth.service.ProximityService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The key button of the main widget turns the digital-key service on and off. */
@RunWith(RobolectricTestRunner::class)
class WidgetKeyButtonTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The button's broadcast, with the pending result the system gives a goAsync receiver. */
    private fun pressKey(action: String) {
        val pending = BroadcastReceiver.PendingResult(0, null, null, BroadcastReceiver.PendingResult.TYPE_UNREGISTERED, false, false, null, 0, 0)
        MainWidgetProvider().apply { setPendingResult(pending) }
            .onReceive(app, Intent(action).setComponent(ComponentName(app, MainWidgetProvider::class.java)))
        val done = Shadow.extract<ShadowBroadcastPendingResult>(pending).future
        val end = System.currentTimeMillis() + 10_000
        while (!done.isDone) { check(System.currentTimeMillis() < end) { "the receiver never finished" }; ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    @Test
    fun theMainWidgetsKeyButtonStartsAndStopsTheDigitalKey() {
        placeWidget(MainWidgetProvider::class.java, R.layout.layout_preview3, 106)
        val repo = ConfigRepository.get(app)
        runBlocking { repo.setDriveModeActive(true) }
        pressKey(MGWidget.ACTION_BLUEBOOTH_ON)
        assertEquals(ProximityService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertEquals("数字钥匙服务已启动", ShadowToast.getTextOfLatestToast())
        assertFalse(repo.isDriveModeEnabled())

        ProximityService.running = true
        pressKey(MGWidget.ACTION_BLUEBOOTH_OFF)
        assertEquals(ProximityService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        assertEquals("数字钥匙服务已停止", ShadowToast.getTextOfLatestToast())
        assertTrue(repo.isDriveModeEnabled())
    }
}
