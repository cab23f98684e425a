/*
 * Logs in and checks that the vehicle screen shows the cloud vehicle's odometer, range and lock
 * state. It then changes the cloud data twice. After a pull-down gesture the screen must show the
 * new odometer and the unlocked state. After a tap on the refresh button it must show the next
 * odometer, and no activity may be started.
 */
package vehicle.ui

import android.os.SystemClock
import android.view.MotionEvent
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.control.loginThroughTheApp
import start.AppScreen
import stubs.cloud.CloudServer

/** After login the vehicle screen shows the stand-in vehicle's status, and a refresh (pull down or ↻) shows its changes. */
@RunWith(RobolectricTestRunner::class)
class VehicleScreenTest {
    private val cloud = CloudServer(commandDelayMs = 0)

    @Before
    fun setUp() {
        val port = cloud.start()
        runBlocking {
            ConfigRepository.get(RuntimeEnvironment.getApplication()).api
                .edit { it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/" }
        }
    }

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun showsTheStandInStatusAndItsChangesAfterRefresh() {
        val screen = loginThroughTheApp(cloud)
        screen.settle(1000)
        assertTrue(screen.texts().toString(), "12873 km" in screen.texts() && "402" in screen.texts() && "已上锁" in screen.texts())

        // The car is driven and left unlocked; pulling the list down refreshes the screen.
        cloud.vehicle.value = cloud.vehicle.value.copy(odometer = 12999)
        cloud.vehicle.state = cloud.vehicle.state.copy(lock = false)
        pullDown(screen)
        screen.settle(3000)
        assertTrue(screen.texts().toString(), "12999 km" in screen.texts() && "未上锁" in screen.texts())

        // The ↻ on the top card asks the cloud again and opens no other page.
        cloud.vehicle.value = cloud.vehicle.value.copy(odometer = 13050)
        val started = shadowOf(screen.activity)
        // Draining the started-activity queue here means the null check at the end sees only what
        // the refresh tap started.
        generateSequence { started.nextStartedActivity }.count() // what was opened before (the permission request)
        screen.click("刷新")
        screen.settle(3000)
        assertTrue(screen.texts().toString(), "13050 km" in screen.texts())
        assertNull(started.nextStartedActivity)
    }

    /**
     * Sends one touch gesture to the window's decor view at the horizontal centre: a down at y
     * 600, then twenty moves of 60 px each 16 ms apart ending at y 1800, then an up at 1800 after
     * 336 ms.
     */
    private fun pullDown(screen: AppScreen) {
        val view = screen.activity.window.decorView
        val x = view.width / 2f
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float, t: Long) =
            MotionEvent.obtain(start, start + t, action, x, y, 0).also { view.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, 600f, 0)
        for (i in 1..20) send(MotionEvent.ACTION_MOVE, 600f + i * 60f, i * 16L)
        send(MotionEvent.ACTION_UP, 1800f, 21 * 16L)
    }
}
