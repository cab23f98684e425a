/*
 * Checks both ways logs reach the local Gitee server: a manual upload of the app's log buffer
 * through SuspendTask, and an automatic upload once app_control.json turns auto-logging on. setUp
 * puts app_control.json on the server, then loads the config repository and points its Gitee URL,
 * token and user id at that server. Each check reads an upload back through decrypted, which needs
 * the encryption header and then reverses the cipher. waitFor polls because the log buffer and the
 * automatic upload fill in on their own while the test waits.
 */
package app.logs

import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.task.SuspendTask
import com.my.mg.MainApplication
import crypto.LogCipher
import kotlinx.coroutines.runBlocking
import logging.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.gitee.GiteeServer

/** Logs go up to the Gitee stand-in by hand and, with auto-logging on in app_control.json, by themselves. */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {
    private val gitee = GiteeServer()
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val repo get() = ConfigRepository.get(app)

    @Before
    fun setUp() {
        gitee.start()
        // The control file is on the server before anything syncs, so the later syncOnStartup
        // finds autoLogEnabled true.
        gitee.put("other/app_control.json", """{"autoLogEnabled": true}""")
        runBlocking {
            repo.load(app)
            repo.api.edit {
                it[PreferenceKeys.giteeBaseUrlKey] = gitee.baseUrl
                it[PreferenceKeys.giteeTokenKey] = GiteeServer.TOKEN
                // This user id becomes part of every upload's file name, which the name pattern in
                // the test checks.
                it[PreferenceKeys.userIdKey] = "10000001"
            }
        }
    }

    @After
    fun tearDown() = gitee.stop()

    /** The uploaded file as the app's own cipher reads it back (XOR twice gives the text). */
    private fun decrypted(name: String): String {
        val content = gitee.uploaded(name)!!
        assertTrue(content.startsWith("[ENCRYPTED:XOR-VIGENERE]\n"))
        return LogCipher.encrypt(content.removePrefix("[ENCRYPTED:XOR-VIGENERE]\n"))
    }

    private fun waitFor(what: String, test: () -> Boolean) {
        // Polls the condition every 50 ms for up to 5000 ms of wall time; once the deadline
        // passes, check throws an IllegalStateException that names what was awaited.
        val end = System.currentTimeMillis() + 5000
        while (!test()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
        }
    }

    @Test
    fun uploadsLandInGiteeAndDecrypt() = runBlocking {
        // By hand: what the logs page's 上传 sends, the entries in the app's log buffer.
        AppLogger.warn("LogUploadTest", "胎压偏低")
        // The entry is awaited rather than assumed, so the snapshot taken on the next line is sure
        // to hold it.
        waitFor("the buffer") { app.logBuffer.entries().any { it.message == "胎压偏低" } }
        // The task runs once over a snapshot of the buffer, and its untyped result is cast to
        // Result<String>.
        val result = SuspendTask(app.logBuffer.entries(), 6).invoke(null) as Result<String>
        // single() fails on zero or several uploads, so exactly one file must have gone up.
        val name = gitee.uploadedNames().single()
        assertEquals("上传成功: $name", result.getOrNull())
        // The expected name is log_, eight digits, an underscore, six digits, then the user id
        // from setUp and 5.4, then .txt.
        assertTrue(name, name.matches(Regex("log_\\d{8}_\\d{6}_10000001_5\\.4\\.txt")))
        assertTrue(decrypted(name).contains(" W/LogUploadTest: 胎压偏低\n"))

        // By itself: app_control.json turns auto-logging on, and an error goes up on its own.
        repo.syncOnStartup(app)
        assertTrue(AppLogger.recorder.isRecording.value)
        Thread.sleep(1100) // file names go by the second, and Gitee refuses an existing name
        AppLogger.error("LogUploadTest", "车门未关")
        // The automatic upload counts as the second name, and the check reads it at index 1.
        waitFor("the automatic upload") { gitee.uploadedNames().size == 2 }
        assertTrue(decrypted(gitee.uploadedNames()[1]).contains(" E/LogUploadTest: 车门未关\n"))
    }
}
