/*
 * Logs in and saves the control settings, then composes RemoteControlPanel alone in a second
 * activity over a VehicleControlViewModel, so clicks go through the view model to the CloudServer.
 * Each step waits on the cloud's vehicle state, the card's text, or both. The model list comes
 * from the GiteeServer, whose base URL is stored next to the cloud's. Last, a different PIN is
 * saved through the first screen, and an unlock is refused with a notification while the car stays
 * locked.
 */
package app.control

import android.Manifest
import android.app.NotificationManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.bluetooth.RemoteControlPanel
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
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
import start.AppScreen
import stubs.cloud.CloudServer
import stubs.gitee.GiteeServer

/** The remote-control card sends each control through RemoteControlWorker to the cloud. */
@RunWith(RobolectricTestRunner::class)
class RemoteControlTest {
    private val cloud = CloudServer(commandDelayMs = 0)
    private val gitee = GiteeServer()
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo get() = ConfigRepository.get(app)

    @Before
    fun setUp() {
        val port = cloud.start()
        gitee.start()
        runBlocking {
            repo.api.edit {
                it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/"
                it[PreferenceKeys.giteeBaseUrlKey] = gitee.baseUrl
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() {
        cloud.stop()
        gitee.stop()
    }

    /**
     * Collects the android.text extra of every posted notification; the refused unlock is checked
     * here.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getCharSequence("android.text").toString() }

    @Test
    fun controlsReachTheCarAndAWrongPinGetsTheAppsMessage() {
        // main is kept because it is the screen used later to change the PIN.
        val main = loginThroughTheApp(cloud).apply { saveControlSettings() }
        val vm = AppViewModelFactory2(app).create(VehicleControlViewModel::class.java)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        controller.get().setContent { RemoteControlPanel(vm) }
        val screen = AppScreen(controller).apply { settle() }

        screen.click("解锁")
        screen.waitFor("unlocked") { !cloud.vehicle.state.lock && "未上锁" in screen.texts() }
        screen.click("锁车")
        screen.waitFor("locked") { cloud.vehicle.state.lock && "已上锁" in screen.texts() }

        // The trunk opens only after its confirm; the AC takes the temperature set on the card.
        screen.click("后备箱")
        screen.click("确认")
        screen.waitFor("boot open") { cloud.vehicle.state.boot }
        // One press of ＋ sets the card's temperature to the 23 the cloud then receives.
        screen.click("＋")
        screen.click("开启")
        screen.waitFor("AC on") { cloud.vehicle.acOn }
        assertEquals(23, cloud.vehicle.acTemp)

        screen.click("一键备车")
        screen.click("确认")
        screen.waitFor("prepared") { "备车完成" in screen.texts() }
        // Preparing the car switched on at least one heated seat in the cloud's state.
        assertTrue(cloud.vehicle.heatedSeats.isNotEmpty())

        main.click("设置")
        // 000000 is refused by the cloud as a wrong control PIN, as the notification check below
        // shows.
        main.type("控车密码", "000000")
        main.click("保存设置")
        main.perform("back")
        screen.click("解锁")
        screen.waitFor("refused") { notifications().any { "控车密码错误" in it } }
        // The refused unlock leaves the car locked from the earlier 锁车.
        assertTrue(cloud.vehicle.state.lock)
    }
}
