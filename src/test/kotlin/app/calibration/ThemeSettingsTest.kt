/*
 * Picks the glass style, the mint-green widget colour and one step of font enlargement in
 * settings, restarts, then checks both the settings page and the stored values. The 玻璃配色 row is
 * absent at first and present after the restart, which shows the style was saved.
 */
package app.calibration

import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.sync.ThemeMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.cloud.CloudServer

/** Theme: the glass style, a widget colour and a font offset chosen on the settings screen stay after a restart. */
@RunWith(RobolectricTestRunner::class)
class ThemeSettingsTest {
    private val cloud = CloudServer(commandDelayMs = 0)

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun themeChoicesAreKeptAndApplied() {
        var screen = loginAndOpenSettings(cloud)
        assertTrue("玻璃配色" !in screen.texts())
        screen.click("玻璃态")
        screen.click("薄荷绿")
        // One 增大 press moves the offset from 0 to +1, which is stored as 1f.
        screen.click("增大")
        screen.settle(1000)

        screen = screen.relaunch()
        screen.click("设置")
        // The glass style is on (its palette row shows only then), and the widget look is what the widgets read.
        assertTrue(screen.texts().toString(), "玻璃配色" in screen.texts() && "+1" in screen.texts())
        val repo = ConfigRepository.get(RuntimeEnvironment.getApplication())
        assertEquals(ThemeMode.MINT_GREEN, repo.getThemeMode())
        // 0f is the default for a missing key, so a lost save would read as 0f.
        assertEquals(1f, repo.timeSettings.getFloat(PreferenceKeys.fontSizeOffsetKey, 0f))
    }
}
