/*
 * Launches the app without logging in, checks that the activity is MainActivity with the login
 * screen's fixed texts, then taps the code button with the phone field empty and expects the
 * wrong-number toast.
 */
package com.my.mg

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import start.AppScreen

/** The app starts from its launcher entry on the login screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launchShowsTheLoginScreenAndItsOwnMessages() {
        val screen = AppScreen.launch()
        assertTrue(screen.activity is MainActivity)
        val texts = screen.texts()
        listOf("欢迎回来", "请输入手机号", "请输入验证码", "获取验证码", "登  录", "恢复").forEach {
            // The failure message names the missing text and lists every text found.
            assertTrue("$it missing from $texts", it in texts)
        }
        // An empty phone number never reaches the server: the screen answers itself.
        screen.click("获取验证码")
        screen.settle()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
    }
}
