/*
 * Logs in through the app, then has the CloudServer end all sessions and starts one status refresh
 * directly, so the next request meets the ended session. The app's reaction is checked in three
 * places: the phone field is back on screen, the latest toast carries the session message, and the
 * stored login flag is false.
 */
package app.auth

import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import app.control.loginThroughTheApp
import stubs.cloud.CloudServer

/** A session that the cloud ends sends the user back to the login screen, with the session message as a toast. */
@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest {
    private val cloud = CloudServer(commandDelayMs = 0)
    private val repo get() = ConfigRepository.get(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        val port = cloud.start()
        runBlocking { repo.api.edit { it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/" } }
    }

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun anEndedSessionSendsTheUserBackToLogin() {
        val screen = loginThroughTheApp(cloud)
        assertTrue(screen.texts().toString(), "续航里程" in screen.texts())

        cloud.expireSessions()
        // Forces a status request now, so the ended session is hit within the following settle.
        runBlocking { app.vehicle.service.VehicleRepository.refreshStatus() }
        // The 2000 ms give the failed request, the return to login and the toast time to run.
        screen.settle(2000)
        assertTrue(screen.texts().toString(), "请输入手机号" in screen.texts())
        assertEquals("登录信息已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        assertFalse(repo.api.readValue(PreferenceKeys.isLoginKey, false) as Boolean)
    }
}
