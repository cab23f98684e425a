/*
 * Helpers shared by the tests: a full SMS login through the launch screen, a polling wait, and
 * saving the control settings as a user would. All of them act on an AppScreen and return after
 * the screen has settled.
 */
package app.control

import start.AppScreen
import stubs.cloud.CloudServer

/** Launches the app and logs in with an SMS code from the stand-in, as a user does. */
fun loginThroughTheApp(cloud: CloudServer): AppScreen = AppScreen.launch().apply {
    type("请输入手机号", CloudServer.PHONE)
    click("获取验证码")
    click("确认")
    settle(1500)
    // !! fails the test at once when the code request never reached the server.
    type("请输入验证码", cloud.lastSmsCode(CloudServer.PHONE)!!)
    click("登  录")
    settle(3000)
}

/** Lets the app run until [done] holds and nothing on the screen is still running. */
fun AppScreen.waitFor(what: String, done: () -> Boolean) {
    // A 20 s limit; each pass settles 200 ms, so about 100 passes run before the check fails.
    val end = System.currentTimeMillis() + 20_000
    // Waiting goes on while either busy text is shown, even after done holds, so assertions never
    // see a half-finished command.
    while (!done() || "执行中" in texts() || "加载中..." in texts()) {
        check(System.currentTimeMillis() < end) { "timed out: $what; screen ${texts()}" }
        settle(200)
    }
    // A final 500 ms lets the last result render.
    settle(500)
}

/**
 * In 设置 chooses the cloud's car model (from the Gitee stand-in's config.json) and a colour, types
 * the control PIN, switches it on and saves, then goes back, as a user does.
 */
fun AppScreen.saveControlSettings() {
    click("设置")
    click("选择车型")
    click(CloudServer.MODEL)
    click("选择颜色")
    click("白色")
    type("控车密码", CloudServer.PIN)
    click("启用控车密码")
    click("保存设置")
    perform("back")
}
