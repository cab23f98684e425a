/*
 * Logs in, types a car name, switches the style before saving, then restarts the activity. It
 * checks that the name titles the vehicle page and is still in the settings form, then logs out.
 * The restart goes through relaunch, so the name is read back from stored settings rather than
 * from the old composition.
 */
package app.calibration

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.cloud.CloudServer

/** Account: a car name saved on the settings screen (after a style switch) survives a restart and titles the vehicle page; log out returns to login. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    private val cloud = CloudServer(commandDelayMs = 0)

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun carNameIsKeptAndLogoutReturnsToLogin() {
        var screen = loginAndOpenSettings(cloud)
        screen.type("车辆名称", "小白")
        // Switching the style redraws the page; the name being edited stays and is what gets saved.
        screen.click("玻璃态")
        screen.settle(1000)
        screen.click("保存设置")
        screen.settle(1000)

        // relaunch returns a new AppScreen; the old one belongs to the destroyed activity.
        screen = screen.relaunch()
        assertTrue(screen.texts().toString(), "小白" in screen.texts())
        screen.click("设置")
        assertTrue(screen.texts().toString(), "小白" in screen.texts())

        // The first 退出 opens a confirm dialog; clickLast presses the dialog's 退出, which comes
        // after the page's in node order.
        screen.click("退出")
        screen.clickLast("退出")
        screen.settle(1500)
        assertTrue(screen.texts().toString(), "登  录" in screen.texts())
    }
}
