/*
 * Runs a JDK HttpServer on a free local port and sends requests through HttpClientProvider.client
 * to test its interceptors. A VIN on the control config's blacklist, or a service marked
 * unavailable, makes the call throw an IOException whose message starts with BLOCKED:. A 401, or
 * error code 14102 in a 200 body, is reported to the callback given to init. Each test starts from
 * a default control config.
 */
package net.dalvenor

import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.core.data.datastore.AppControlConfig
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import network.HttpClientProvider
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every HTTP call of the app goes through the shared client's two interceptors. */
@RunWith(RobolectricTestRunner::class)
class InterceptorsTest {
    /**
     * Port 0 lets the system choose a free port, which get reads back through server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val expired = mutableListOf<String>()
    private lateinit var repo: ConfigRepository

    @Before
    fun setUp() {
        // Any path other than /401 and /expired, such as /ok, gets 200 with error code 0.
        server.createContext("/") { ex ->
            val (code, body) = when (ex.requestURI.path) {
                "/401" -> 401 to "{}"
                "/expired" -> 200 to """{"err_resp":{"code":"14102"},"msg":"账号已在其他设备登录"}"""
                else -> 200 to """{"err_resp":{"code":"0"}}"""
            }
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        repo = ConfigRepository.get(RuntimeEnvironment.getApplication())
        // The repository is the process-wide singleton: start each test from an open service.
        runBlocking {
            repo.load(RuntimeEnvironment.getApplication())
            repo.saveControlConfig(AppControlConfig())
        }
        // The callback appends each reported message to expired, which the second test checks in
        // order.
        HttpClientProvider.init(repo) { expired += it }
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    /**
     * Returns only the status code, and use closes the response; a blocked call throws instead,
     * which the tests catch with runCatching.
     */
    private fun get(path: String) = HttpClientProvider.client
        .newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}$path").build())
        .execute().use { it.code }

    @Test
    fun blacklistedVinIsBlockedAndOthersPass() = runBlocking {
        repo.api.edit { it[PreferenceKeys.VIN] = "LSJA0000000000001" }
        repo.saveControlConfig(AppControlConfig(blacklist = listOf("LSJA0000000000001"), message = "该车辆已停用"))
        // The blacklist holds the VIN stored just above, so the exception's message is BLOCKED:
        // followed by the config's message.
        val e = runCatching { get("/ok") }.exceptionOrNull()
        assertTrue(e is IOException)
        assertEquals("BLOCKED:该车辆已停用", e!!.message)

        repo.api.edit { it[PreferenceKeys.VIN] = "LSJA0000000000002" }
        assertEquals(200, get("/ok"))
        // An unavailable service blocks every VIN.
        repo.saveControlConfig(AppControlConfig(isAvailable = false))
        assertEquals("BLOCKED:服务暂不可用", runCatching { get("/ok") }.exceptionOrNull()?.message)
    }

    @Test
    fun sessionExpiryIsReportedFor401AndExpiredCodes() {
        assertEquals(200, get("/ok"))
        assertEquals(emptyList<String>(), expired)
        assertEquals(401, get("/401"))
        assertEquals(200, get("/expired"))
        // The 401 reports a fixed message, while /expired reports the msg field of its body; the
        // 200 with code 0 reports nothing.
        assertEquals(listOf("登录信息已失效，请重新登录", "账号已在其他设备登录"), expired)
    }
}
