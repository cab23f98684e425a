/*
 * Backs up settings and restores them through the app's file pickers. The test logs in, names the
 * vehicle, exports through 备份, renames it and logs out. A copy with one payload digit changed must
 * be refused with 配置文件校验失败 and leave the login screen up. The untouched backup must then restore
 * the first name. pickFile answers each picker by registering a content URI in the content
 * resolver's shadow and returning RESULT_OK with it.
 */
package app.sync

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.calibration.clickLast
import app.calibration.loginAndOpenSettings
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.AppScreen
import stubs.cloud.CloudServer

/** Backup: the settings screen exports a file; the login screen's 恢复 restores it, and refuses it with one byte changed. */
@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private val cloud = CloudServer(commandDelayMs = 0)

    @After
    fun tearDown() = cloud.stop()

    /** Answers the file picker the app opened with a file whose contents are in [stream]. */
    private fun AppScreen.pickFile(name: String, register: (Uri) -> Unit) {
        // The pending result request must be the picker the last click opened; register sets up
        // the URI before the reply, so the app finds it readable or writable.
        val started = shadowOf(activity).nextStartedActivityForResult
        val uri = Uri.parse("content://test.files/$name")
        register(uri)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        settle(3000)
    }

    @Test
    fun exportThenRestore() {
        val screen = loginAndOpenSettings(cloud)
        screen.type("车辆名称", "备份车")
        screen.click("保存设置")
        val backup = ByteArrayOutputStream()
        screen.clickLast("备份")
        screen.pickFile("backup.json") { shadowOf(screen.activity.contentResolver).registerOutputStream(it, backup) }
        // The latest toast is the failure message if the backup came out empty.
        assertTrue(ShadowToast.getTextOfLatestToast(), backup.size() > 0)

        screen.type("车辆名称", "别的车")
        screen.click("保存设置")
        screen.click("退出")
        // The second 退出 is the last one matching on screen, which confirms the logout.
        screen.clickLast("退出")
        screen.settle(1500)

        // One changed byte inside the signed payload: refused with the app's message, still logged out.
        val bytes = backup.toByteArray()
        // ISO_8859_1 maps each byte to one char, so the index of "payload" in this string is also
        // its byte index.
        val payload = String(bytes, Charsets.ISO_8859_1).indexOf("payload")
        // This takes the first byte from '0' to '8' after that point, so incrementing it gives
        // another digit: '3' becomes '4'. The file stays readable and only the check on its
        // contents can fail. If no such byte exists, first() throws.
        val digit = (payload until bytes.size).first { bytes[it] in '0'.code.toByte()..'8'.code.toByte() }
        // Only a copy is changed, so bytes still holds the real backup for the final restore.
        val changed = bytes.copyOf().also { it[digit]++ }
        screen.click("恢复")
        screen.pickFile("changed.json") { shadowOf(screen.activity.contentResolver).registerInputStream(it, changed.inputStream()) }
        assertTrue(ShadowToast.getTextOfLatestToast(), "配置文件校验失败" in ShadowToast.getTextOfLatestToast())
        // The refused restore must leave the app on the login screen.
        assertTrue("登  录" in screen.texts())

        screen.click("恢复")
        screen.pickFile("backup.json") { shadowOf(screen.activity.contentResolver).registerInputStream(it, bytes.inputStream()) }
        screen.click("设置")
        // The name saved before the backup, not the later one, shows the restore worked.
        assertTrue(screen.texts().toString(), "备份车" in screen.texts())
    }
}
