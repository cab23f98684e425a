/*
 * Runs the SMS login from the launch screen against a CloudServer on loopback. setUp starts the
 * server and writes its port into the stored base URL, so every request the app makes goes to it.
 * The test first sends a wrong code and checks that nothing is stored. It then sends the code the
 * server issued and checks the vehicle screen, the stored VIN and a non-empty access token.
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
import start.AppScreen
import stubs.cloud.CloudServer

/** SMS-code login from the login screen against the vehicle-cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val cloud = CloudServer(commandDelayMs = 0)
    /**
     * A getter, so each use asks ConfigRepository.get for the application of the current
     * Robolectric run.
     */
    private val repo get() = ConfigRepository.get(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        val port = cloud.start()
        runBlocking {
            repo.load(RuntimeEnvironment.getApplication())
            repo.api.edit { it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/" }
        }
    }

    @After
    fun tearDown() {
        cloud.stop()
    }

    /**
     * Returns the raw stored value, or null when the key was never written; callers cast it to the
     * type they expect.
     */
    private fun setting(key: androidx.datastore.preferences.core.Preferences.Key<*>) = repo.api.readValue(key, null)

    @Test
    fun smsLoginStoresTheVehicleAndOpensIt() {
        val screen = AppScreen.launch()
        screen.type("请输入手机号", CloudServer.PHONE)
        screen.click("获取验证码")
        screen.click("确认")
        screen.settle(1500)
        // The code is read back from the server; !! fails the test if no SMS request reached it.
        val code = cloud.lastSmsCode(CloudServer.PHONE)!!
        // Picks a code that is sure to differ from the real one: if the issued code happens to be
        // 000000, 111111 is used instead.
        val wrong = if (code == "000000") "111111" else "000000"

        // A wrong code is refused and keeps the user on the login screen.
        screen.type("请输入验证码", wrong)
        screen.click("登  录")
        screen.settle(2000)
        assertTrue("登  录" in screen.texts())
        // The login flag may never have been written before a successful login, so null counts as
        // false.
        assertFalse(setting(PreferenceKeys.isLoginKey) as Boolean? ?: false)

        // The code field is found by the wrong code it now shows and is overwritten with the real
        // one.
        screen.type(wrong, code)
        screen.click("登  录")
        screen.settle(3000)
        assertTrue(screen.texts().toString(), "续航里程" in screen.texts())
        assertEquals(CloudServer.VIN, setting(PreferenceKeys.VIN))
        assertTrue((setting(PreferenceKeys.accessTokenKey) as String?).orEmpty().isNotEmpty())
    }
}
