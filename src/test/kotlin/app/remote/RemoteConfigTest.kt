/*
 * Puts a config.json on the local Gitee server, launches the app, and waits until the remote
 * config is stored in preferences. It then reads the first preferences snapshot back through
 * SettingsConfig and compares the car config list with the one expected from the JSON.
 */
package app.remote

import app.main.SettingsConfig
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.sync.TransportProvider
import com.my.mg.feature.vehicle.data.model.CarColor
import com.my.mg.feature.vehicle.data.model.CarConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppScreen
import stubs.gitee.GiteeServer

/** config.json from Gitee, fetched when the app starts, is stored and read back as the car configs. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val gitee = GiteeServer()
    private val repo get() = ConfigRepository.get(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        gitee.start()
        runBlocking { repo.api.edit { it[PreferenceKeys.giteeBaseUrlKey] = gitee.baseUrl } }
    }

    @After
    fun tearDown() = gitee.stop()

    @Test
    fun carConfigsComeFromConfigJson() {
        gitee.put(
            "other/config.json",
            """{"saic": [{"brand": "名爵", "model": "MG4", "battery": 64.0, "colors": [{"name": "白", "imageUrl": "http://x/mg4.png"}]}]}""",
        )
        // Launching the app starts the startup fetch.
        val screen = AppScreen.launch()
        val end = System.currentTimeMillis() + 20_000
        // The stored value stays "" until the fetch is saved; the test polls for up to 20 s,
        // settling the screen 200 ms per pass.
        while (repo.api.readValue(PreferenceKeys.remoteConfigKey, "") == "" && System.currentTimeMillis() < end) screen.settle(200)
        // dataFlow is cast to TransportProvider and its first value taken as the current
        // preferences.
        val prefs = runBlocking { (repo.api.dataFlow as TransportProvider).first() }
        // The JSON has no value for CarConfig's third argument, so 0.0 is expected there, with the
        // battery's 64.0 as the fourth.
        assertEquals(
            listOf(CarConfig("名爵", "MG4", 0.0, 64.0, listOf(CarColor("白", "http://x/mg4.png")))),
            SettingsConfig.read(prefs).carConfigList,
        )
    }
}
