package app.api

import java.security.SecureRandom
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 请求参数"签名"：车联网接口的请求参数（含 nonce、timestamp、token）编码成 JSON 文本，
 * 作为表单字段 data 发送；写操作另带 Sign-Type: VP 请求头（见 VehicleApi）。
 */
class RequestSigner {
    /** VehicleRepository 用它自己的 Json 和 SecureRandom 替换这两个默认值。 */
    var json: Json = Json { ignoreUnknownKeys = true }
    var secureRandom: SecureRandom = SecureRandom()

    /** 参数表 → data 字段的 JSON 文本。 */
    fun sign(params: Map<String, Any?>): String = Companion.sign(params)

    companion object {
        /** 32 位大写十六进制随机串（128 位）。 */
        fun createNonce(signer: RequestSigner): String {
            val chars = CharArray(32)
            for (i in 0 until 32) {
                chars[i] = "0123456789ABCDEF"[signer.secureRandom.nextInt(16)]
            }
            return String(chars)
        }

        fun generateNonce(signer: RequestSigner): String = createNonce(signer)

        /**
         * 按参数表原有顺序写成 JSON 对象：字符串、数字、布尔原样写入，其他值写成 toString() 文本，
         * null 写成 JSON null。
         */
        fun sign(params: Map<String, Any?>): String {
            val content = LinkedHashMap<String, JsonElement>()
            for ((key, value) in params) {
                content[key] = when (value) {
                    null -> kotlinx.serialization.json.JsonNull
                    is String -> JsonPrimitive(value)
                    is Number -> JsonPrimitive(value)
                    is Boolean -> JsonPrimitive(value)
                    else -> JsonPrimitive(value.toString())
                }
            }
            return JsonObject(content).toString()
        }
    }
}
