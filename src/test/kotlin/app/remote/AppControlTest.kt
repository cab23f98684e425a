/*
 * Puts an app_control.json with the cloud's VIN on its blacklist, runs the startup sync, and
 * checks that a status refresh comes back blocked with the file's message. setUp points the
 * repository at the local Gitee server and vehicle cloud and sets the stored VIN to
 * CloudServer.VIN.
 */
package app.remote

import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.vehicle.service.VehicleRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.cloud.CloudServer
import stubs.gitee.GiteeServer

/** A VIN on app_control.json's blacklist, fetched at start, makes the app's requests fail. */
@RunWith(RobolectricTestRunner::class)
class AppControlTest {
    private val gitee = GiteeServer()
    private val cloud = CloudServer(commandDelayMs = 0)
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo get() = ConfigRepository.get(app)

    @Before
    fun setUp() {
        gitee.start()
        val port = cloud.start()
        runBlocking {
            repo.load(app)
            repo.api.edit {
                it[PreferenceKeys.giteeBaseUrlKey] = gitee.baseUrl
                it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/"
                // The stored VIN matches the one the control file lists, so the app's own vehicle
                // is the blocked one.
                it[PreferenceKeys.VIN] = CloudServer.VIN
            }
        }
    }

    @After
    fun tearDown() {
        gitee.stop()
        cloud.stop()
    }

    @Test
    fun blacklistedVinBlocksRequests() = runBlocking {
        // The control file is put before syncOnStartup, which fetches it.
        gitee.put("other/app_control.json", """{"blacklist": ["${CloudServer.VIN}"], "message": "该车辆已停用"}""")
        repo.syncOnStartup(app)
        // This first confirms the sync fetched and parsed the blacklist, before testing its
        // effect.
        assertEquals(listOf(CloudServer.VIN), repo.controlConfig.currentConfig().blacklist)
        val result = VehicleRepository.refreshStatus()
        // The failure text carries BLOCKED: followed by the message field from the control file.
        assertTrue(result.toString(), result.toString().contains("BLOCKED:该车辆已停用"))
    }
}
