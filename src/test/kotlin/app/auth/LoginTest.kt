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
import start.endProcess
import stubs.cloud.CloudServer

/** SMS-code login and session expiry, from the login screen against the vehicle-cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val cloud = CloudServer(commandDelayMs = 0)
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
        endProcess()
    }

    private fun setting(key: androidx.datastore.preferences.core.Preferences.Key<*>) = repo.api.readValue(key, null)

    private fun logIn(screen: AppScreen, code: (String) -> String) {
        screen.type("请输入手机号", CloudServer.PHONE)
        screen.click("获取验证码")
        screen.click("确认")
        screen.settle(1500)
        screen.type("请输入验证码", code(cloud.lastSmsCode(CloudServer.PHONE)!!))
        screen.click("登  录")
        screen.settle(3000)
    }

    @Test
    fun smsLoginStoresTheVehicleAndOpensIt() {
        val screen = AppScreen.launch()
        // A wrong code is refused and keeps the user on the login screen.
        logIn(screen) { if (it == "000000") "111111" else "000000" }
        assertTrue("登  录" in screen.texts())
        assertFalse(setting(PreferenceKeys.isLoginKey) as Boolean? ?: false)

        logIn(screen) { it }
        assertTrue(screen.texts().toString(), "车辆" in screen.texts())
        assertEquals(CloudServer.VIN, setting(PreferenceKeys.VIN))
        assertTrue((setting(PreferenceKeys.accessTokenKey) as String?).orEmpty().isNotEmpty())
    }

    @Test
    fun anEndedSessionSendsTheUserBackToLogin() {
        val screen = AppScreen.launch()
        logIn(screen) { it }
        assertTrue("车辆" in screen.texts())
        cloud.expireSessions()
        println("REFRESH=" + runBlocking { app.vehicle.service.VehicleRepository.refreshStatus() })
        screen.settle(2000)
        val vm = androidx.lifecycle.ViewModelProvider(screen.activity as androidx.activity.ComponentActivity)[SettingsSync::class.java]
        println("ISLOGIN=" + setting(PreferenceKeys.isLoginKey) + " auth=" + vm.authState.value + " loaded=" + vm.loadingState.value)
        assertTrue(screen.texts().toString(), "请输入手机号" in screen.texts())
        assertFalse(setting(PreferenceKeys.isLoginKey) as Boolean? ?: false)
    }
}
