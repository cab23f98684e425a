/*
 * Covers both update paths. setUp loads the config repository and points it at the local Gitee
 * server. One test puts a v5.5 release, launches the app, checks that the dialog shows the
 * version, notes and update button, and dismisses it. The other logs in and runs 检查更新 from
 * settings, expecting the toast 已经是最新版本.
 */
package app.update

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
import app.calibration.loginAndOpenSettings
import stubs.cloud.CloudServer
import start.AppScreen
import stubs.gitee.GiteeServer

/** A release newer than the app's 5.4 on Gitee opens the update dialog at start; 暂不更新 closes it. With none newer, 检查更新 says so. */
@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {
    private val gitee = GiteeServer()
    private val cloud = CloudServer(commandDelayMs = 0)

    @Before
    fun setUp() {
        gitee.start()
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            // The repository is loaded before its Gitee URL is changed.
            ConfigRepository.get(app).load(app)
            ConfigRepository.get(app).api.edit { it[PreferenceKeys.giteeBaseUrlKey] = gitee.baseUrl }
        }
    }

    @After
    fun tearDown() {
        gitee.stop()
        cloud.stop()
    }

    @Test
    fun newerReleaseShowsTheDialog() {
        // v5.5 is newer than the app's 5.4, so the startup check must offer it.
        gitee.put("releases/latest.json", """{"tag_name": "v5.5", "body": "修复若干问题",
            "assets": [{"name": "mg-5.5.apk", "browser_download_url": "{base}x/mg-5.5.apk"}]}""")
        val screen = AppScreen.launch()
        // This lets the startup check fetch the release and draw the dialog.
        screen.settle(1500)
        val texts = screen.texts()
        assertTrue(texts.toString(), "发现新版本 v5.5" in texts && "修复若干问题" in texts && "立即更新" in texts)
        screen.click("暂不更新")
        assertFalse("发现新版本 v5.5" in screen.texts())
    }

    @Test
    fun checkOnTheSettingsPageSaysTheAppIsLatest() {
        // No release file is put in this test, and the settings check must still report the app as
        // current.
        val screen = loginAndOpenSettings(cloud)
        screen.click("检查更新")
        screen.settle(1500)
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast())
    }
}
