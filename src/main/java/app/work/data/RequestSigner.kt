/*
 * Builds JSON strings from maps and random hex tokens, reading the untyped fields as a Json codec
 * in first and a SecureRandom in second; these must be set before encodeMap or randomHex runs.
 */
package app.work.data

import java.security.SecureRandom
import java.util.LinkedHashMap
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class RequestSigner {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    constructor()

    fun encodeMap(map: Map<String, String>): String {
        val codec = first as Json
        val serializer = String.serializer()
        return codec.encodeToString(MapSerializer(serializer, serializer), map)
    }

    companion object {
        /**
         * Keeps the map's iteration order; strings, numbers and booleans become typed JSON values
         * and anything else becomes its toString text, so a map of n to 2 and d to some object
         * gives a bare number for n and a quoted string for d.
         */
        @JvmStatic
        fun encodeToJson(map: Map<String, Any>): String {
            val content = LinkedHashMap<String, JsonPrimitive>()
            for ((key, value) in map) {
                val element: JsonPrimitive
                if (value is String) {
                    element = JsonPrimitive(value)
                } else if (value is Number) {
                    element = JsonPrimitive(value)
                } else if (value is Boolean) {
                    element = JsonPrimitive(value)
                } else {
                    element = JsonPrimitive(value.toString())
                }
                content.put(key, element)
            }
            return JsonObject(content).toString()
        }

        /**
         * Draws 32 uppercase hex digits, each chosen uniformly from 16, so the token is 32
         * characters carrying 128 random bits.
         */
        @JvmStatic
        fun randomHex(source: RequestSigner): String {
            val chars = CharArray(32)
            for (i in 0 until 32) {
                chars[i] = "0123456789ABCDEF"[(source.second as SecureRandom).nextInt(16)]
            }
            return String(chars)
        }
    }
}
