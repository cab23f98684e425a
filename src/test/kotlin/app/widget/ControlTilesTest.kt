/*
 * Logs in through the cloud, saves the control settings, then clicks the unlock and lock tile
 * services and opens TrunkConfirmActivity. Each one has to change the cloud vehicle's state. The
 * quick_settings_control_work preferences hold a tile's work id while its request runs, so the
 * lock step also checks that the id appears and is later cleared.
 */
package app.widget

import android.content.Context
import app.control.loginThroughTheApp
import app.control.saveControlSettings
import app.control.waitFor
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.platform.quicksettings.NetworkLockTileService
import com.my.mg.platform.quicksettings.NetworkUnlockTileService
import com.my.mg.subsystem.control.TrunkConfirmActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppScreen
import stubs.cloud.CloudServer
import stubs.gitee.GiteeServer

/** The quick-settings tiles and the trunk confirm screen send their control through the cloud. */
@RunWith(RobolectricTestRunner::class)
class ControlTilesTest {
    private val cloud = CloudServer(commandDelayMs = 0)
    private val gitee = GiteeServer()
    private val app: Context get() = RuntimeEnvironment.getApplication()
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
    }

    @After
    fun tearDown() {
        cloud.stop()
        gitee.stop()
    }

    @Test
    fun tilesUnlockAndLockAndTheTrunkOpensAfterItsConfirm() {
        val screen = loginThroughTheApp(cloud).apply { saveControlSettings() }
        // The tiles keep their pending work ids in this preferences file.
        val work = app.getSharedPreferences("quick_settings_control_work", Context.MODE_PRIVATE)

        // onStartListening runs before onClick, the order in which the system calls a tile.
        Robolectric.buildService(NetworkUnlockTileService::class.java).create().get().apply { onStartListening(); onClick() }
        screen.waitFor("unlocked") { !cloud.vehicle.state.lock }
        Robolectric.buildService(NetworkLockTileService::class.java).create().get().apply { onStartListening(); onClick() }
        // The tile keeps its work id until the worker ends.
        assertTrue(work.all.keys.any { it.endsWith("NetworkLockTileService") })
        // The step counts as done only when the car is locked and the work id is gone, which means
        // the worker has ended.
        screen.waitFor("locked") { cloud.vehicle.state.lock && work.all.isEmpty() }

        val trunk = AppScreen(Robolectric.buildActivity(TrunkConfirmActivity::class.java).setup()).apply { settle() }
        // The confirm question must show before anything is sent.
        assertTrue("确认打开后备箱吗？" in trunk.texts())
        trunk.click("确认")
        screen.waitFor("boot open") { cloud.vehicle.state.boot }
        // After 确认 the screen closes itself, while the cloud reports the boot as open.
        assertTrue(trunk.activity.isFinishing)
    }
}
