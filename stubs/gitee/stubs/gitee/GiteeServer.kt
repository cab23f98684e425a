/*
 * Stand-in for Gitee: the API and raw files of app/remote/GiteeApi.java (the app's repository
 * sample-owner/mr-linker), which can't be had here. A plain server on 127.0.0.1 that serves the
 * repository's files from a copy it keeps (taken at start from stubs/gitee/files): the raw
 * other/config.json, other/message.json and other/app_control.json, the latest release
 * (releases/latest.json, with "{base}" in it replaced by this server's address) and its asset
 * downloads, any file through the raw API; and it keeps the logs the app uploads through the
 * contents API (app_logs/<name>), refusing a write without its access token as Gitee does.
 */
package stubs.gitee

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** [source]: the repository files to start from; [token]: the access token that may write. */
class GiteeServer(private val source: File = File("stubs/gitee/files"), val token: String = TOKEN) {

    private var server: HttpServer? = null

    /** The repository's files as this server keeps them (a copy of [source]). */
    lateinit var root: File
        private set
    var port = 0
        private set

    /** Uploaded logs by file name, as the decoded file content. */
    private val uploads = linkedMapOf<String, String>()

    fun start(port: Int = 0): Int {
        root = Files.createTempDirectory("gitee").toFile()
        source.copyRecursively(root)
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        this.port = server!!.address.port
        return this.port
    }

    fun stop() {
        server?.stop(0)
        server = null
        root.deleteRecursively()
    }

    val baseUrl get() = "http://127.0.0.1:$port/"

    /** Replaces a repository file, e.g. `put("other/app_control.json", ...)`, `put("releases/latest.json", ...)`. */
    @Synchronized fun put(path: String, text: String) = File(root, path).apply { parentFile.mkdirs() }.writeText(text)

    /** The uploaded logs' file names, oldest first. */
    @Synchronized fun uploadedNames(): List<String> = uploads.keys.toList()

    /** An uploaded log's content (the Base64 of the request decoded). */
    @Synchronized fun uploaded(name: String): String? = uploads[name]

    // ---- HTTP ----

    @Synchronized private fun handle(ex: HttpExchange) {
        try {
            // Only the path is read and the query string is dropped, so a ref parameter on the raw
            // API doesn't pick a branch here, unlike Gitee, where it chooses the branch or commit
            // to read from.
            val path = ex.requestURI.path.trimStart('/')
            when {
                ex.requestMethod == "POST" && path.startsWith("$API/contents/") ->
                    upload(ex, path.removePrefix("$API/contents/"))
                path == "$API/releases/latest" ->
                    file(ex, "releases/latest.json") { it.replace("{base}", baseUrl) }
                path.startsWith("$API/raw/") -> file(ex, path.removePrefix("$API/raw/"))
                // Only the master branch is matched, so a raw link for any other branch gets 404
                // in this stub, unlike Gitee, which serves raw files from every branch.
                path.startsWith("$REPO/raw/master/") -> file(ex, path.removePrefix("$REPO/raw/master/"))
                // The tag segment of the download path is ignored and the asset is looked up by
                // file name alone in releases/, so any tag serves the same file, unlike Gitee,
                // which serves the asset attached to the named tag's release.
                path.startsWith("$REPO/releases/download/") ->
                    file(ex, "releases/" + path.substringAfterLast('/'))
                else -> send(ex, 404, """{"message":"Not Found"}""")
            }
        } catch (e: Exception) {
            send(ex, 500, """{"message":${JsonPrimitive(e.toString())}}""")
        }
    }

    private fun file(ex: HttpExchange, path: String, edit: (String) -> String = { it }) {
        val f = File(root, path)
        if (!f.isFile || !f.canonicalPath.startsWith(root.canonicalPath + File.separator)) {
            return send(ex, 404, """{"message":"Not Found"}""")
        }
        if (path.endsWith(".json")) send(ex, 200, edit(f.readText()))
        else send(ex, 200, f.readBytes(), "application/octet-stream")
    }

    /** Gitee's "create a file": {access_token, content (Base64), message}; 201 with the new file. */
    private fun upload(ex: HttpExchange, path: String) {
        val body = json.parseToJsonElement(ex.requestBody.readBytes().decodeToString()).jsonObject
        fun s(key: String) = (body[key] as? JsonPrimitive)?.contentOrNull
        if (s("access_token") != token) return send(ex, 401, """{"message":"401 Unauthorized: Access token does not exist"}""")
        val target = File(root, path)
        if (target.exists()) return send(ex, 400, """{"message":"文件名已存在"}""")
        val bytes = Base64.getDecoder().decode(s("content").orEmpty())
        target.parentFile.mkdirs()
        target.writeBytes(bytes)
        uploads[target.name] = bytes.decodeToString()
        val reply = buildJsonObject {
            putJsonObject("content") { put("name", target.name); put("path", path); put("size", bytes.size) }
            putJsonObject("commit") { put("message", s("message").orEmpty()) }
        }
        send(ex, 201, reply.toString())
    }

    private fun send(ex: HttpExchange, code: Int, text: String) =
        send(ex, code, text.toByteArray(), "application/json; charset=utf-8")

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val REPO = "sample-owner/mr-linker"
        const val API = "api/v5/repos/$REPO"
        /** The token the stand-in accepts for writes (the app's gitee_token setting). */
        const val TOKEN = "gitee-stand-in-token"

        private val json = Json { ignoreUnknownKeys = true }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = GiteeServer().start(args.firstOrNull()?.toInt() ?: 0)
            println("[gitee] Gitee stand-in on http://127.0.0.1:$port/ (token $TOKEN)")
        }
    }
}
