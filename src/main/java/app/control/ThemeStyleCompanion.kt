/*
 * Groups unrelated helpers behind one class whose cache, reset and error callbacks do nothing. The
 * companion's timeout pair shares AsyncTimeout.head, a sentinel-headed list sorted by expiry, and
 * AsyncTimeout.condition. scheduleTimeout inserts a node and wakes the waiter when the front
 * changes; awaitTimeout waits for the earliest node or removes it once it has expired. Both expect
 * the condition's lock to be held, as any Condition call does. The other companion functions are
 * stateless conversions (HTTP response and header checks, length-prefixed protocol lists, path,
 * hex and UTF-8 values, a public-suffix binary search, typeface selection), and the font overrides
 * reuse the typeface one.
 */
package app.control

import android.graphics.Typeface
import androidx.datastore.preferences.protobuf.e_2
import app.cache.CacheKeyType
import app.cache.CacheResult
import app.cache.EvictionListener
import app.errors.ErrorListener
import app.listeners.ResetListener
import java.io.File
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocket
import kotlin.reflect.KClass
import okhttp3.Protocol
import okhttp3.Response
import okio.AsyncTimeout
import okio.Buffer
import okio.ByteString
import okio.Path

class ThemeStyleCompanion : EvictionListener, V0.p_2, W4.k_2, e_2, ResetListener, ErrorListener {

    companion object {
        /**
         * The first call creates the head sentinel and starts the object built with that name as a
         * daemon, so later calls only insert.
         */
        fun scheduleTimeout(node: AsyncTimeout, timeoutNanos: Long, hasDeadline: Boolean) {
            if (AsyncTimeout.head == null) {
                AsyncTimeout.head = AsyncTimeout()
                a5.b_2("Okio Watchdog").apply { isDaemon = true }.start()
            }

            val now = System.nanoTime()
            when {
                // With both limits, the earlier one wins: a timeout of 5000 ns and a deadline 3000
                // ns away give timeoutAt = now + 3000. Neither limit reaches the AssertionError.
                timeoutNanos != 0L && hasDeadline -> node.timeoutAt = now + minOf(timeoutNanos, node.deadlineNanoTime() - now)
                timeoutNanos != 0L -> node.timeoutAt = now + timeoutNanos
                hasDeadline -> node.timeoutAt = node.deadlineNanoTime()
                else -> throw AssertionError()
            }

            // The list is ordered by time left from this same now, so every node is compared
            // against one clock reading.
            val remainingNanos = node.timeoutAt - now

            // Insert the node into the queue, ordered by time remaining.
            var prev = AsyncTimeout.head!!
            // The loop stops before the first node that expires strictly later; equal times do not
            // stop it. With remaining times 2, 5, 5, 9, a new 5 goes after both 5s and before the
            // 9.
            while (true) {
                val next = prev.next ?: break
                if (remainingNanos < next.timeoutAt - now) break
                prev = prev.next!!
            }

            node.next = prev.next
            prev.next = node

            // Only a new earliest node changes how long the waiter should sleep, so it is woken
            // just in that case.
            if (prev === AsyncTimeout.head) {
                AsyncTimeout.condition.signal()
            }
        }
        /**
         * There are three results: the head sentinel itself when the list stayed empty for the
         * full idle time, null when the caller should call again, or the expired node, now
         * unlinked.
         */
        @Throws(InterruptedException::class)
        fun awaitTimeout(): AsyncTimeout? {
            val node = AsyncTimeout.head!!.next

            if (node == null) {
                val startNanos = System.nanoTime()
                AsyncTimeout.condition.await(AsyncTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                // Both checks are needed: a node may have been added and removed during the wait,
                // or the wait may end early, so the list must still be empty and the full idle
                // time must have passed.
                return if (AsyncTimeout.head!!.next == null && System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS) {
                    AsyncTimeout.head
                } else {
                    null
                }
            }

            val waitNanos = node.timeoutAt - System.nanoTime()
            // After waiting, null is returned rather than the node, because the list may have
            // changed during the wait and must be read again.
            if (waitNanos > 0) {
                AsyncTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }

            // Only the first node can have expired first, since the list is sorted by expiry.
            AsyncTimeout.head!!.next = node.next
            node.next = null
            // Mark the node as timed out.
            node.state = 2
            return node
        }
        /**
         * A response that is null or has no body is returned as it is; otherwise a rebuilt
         * response without a body is returned.
         */
        fun withoutBody(response: Response?): Response? {
            if (response?.body == null) return response

            val builder = response.newBuilder()
            builder.body = null
            return builder.build()
        }

        // True unless the header is one of the hop-by-hop headers listed here.
        fun isHopByHopHeader(name: String): Boolean = !name.equals("Connection", ignoreCase = true) &&
                !name.equals("Keep-Alive", ignoreCase = true) &&
                !name.equals("Proxy-Authenticate", ignoreCase = true) &&
                !name.equals("Proxy-Authorization", ignoreCase = true) &&
                !name.equals("TE", ignoreCase = true) &&
                !name.equals("Trailers", ignoreCase = true) &&
                !name.equals("Transfer-Encoding", ignoreCase = true) &&
                !name.equals("Upgrade", ignoreCase = true)
        /**
         * HTTP_1_0 is dropped, and the remaining protocols keep their order as identifier strings.
         */
        fun protocolNames(protocols: List<Protocol>): List<String> = protocols.filterNot { it === Protocol.HTTP_1_0 }.map(Protocol::protocol)
        /**
         * Each name is written as one length byte followed by its bytes. HTTP_1_1 and HTTP_2 give
         * 8 "http/1.1" 2 "h2", which is 12 bytes.
         */
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val result = Buffer()
            for (protocol in protocolNames(protocols)) {
                result.writeByte(protocol.length)
                result.writeUtf8(protocol)
            }
            return result.readByteArray(result.size)
        }
        /**
         * The path is built from the file's string form.
         */
        fun fileToPath(file: File): Path = file.toString().toPath()

        fun String.toPath(): Path {
            val buffer = Buffer()
            buffer.writeUtf8(this)
            return b5.c_2.d(buffer, false)
        }
        /**
         * An odd length throws IllegalArgumentException, and an empty string gives an empty
         * ByteString. Each byte is the first character's b5.b_2.a value shifted left by 4, plus
         * the second character's value.
         */
        fun String.decodeHex(): ByteString {
            require(length % 2 == 0) { "Unexpected hex string: $this" }

            val result = ByteArray(length / 2)
            for (i in result.indices) {
                val d1 = this[i * 2]
                val hexDigit1 = b5.b_2.a(d1) shl 4
                val d2 = this[i * 2 + 1]
                val hexDigit2 = b5.b_2.a(d2)
                result[i] = (hexDigit1 + hexDigit2).toByte()
            }

            return ByteString(result)
        }
        /**
         * The source string is stored in utf8 so it need not be decoded back from the bytes.
         */
        fun String.encodeUtf8(): ByteString {
            val byteString = ByteString(toByteArray())
            byteString.utf8 = this
            return byteString
        }
        /**
         * Binary search over newline-terminated, sorted lines. The labels from labelIndex onward
         * are compared as if joined by dots. lo and hi are byte offsets, not line numbers, and the
         * result is the matching line or null.
         */
        fun findSuffixRule(bytes: ByteArray, rules: Array<ByteArray>, labelIndex: Int): String? {
            var lo = 0
            var hi = bytes.size
            while (lo < hi) {
                var mid = (lo + hi) / 2

                // Search back for the '\n' that precedes the line holding mid.
                while (mid > -1 && bytes[mid] != '\n'.code.toByte()) {
                    mid--
                }
                val lineStart = mid + 1
                // Starting at 1 assumes every line holds at least one byte; every line, including
                // the last, must end in a newline.
                var end = 1
                while (bytes[lineStart + end] != '\n'.code.toByte()) {
                    end++
                }
                val lineEnd = lineStart + end
                val publicSuffixLength = lineEnd - lineStart

                var compareResult: Int
                var ruleListIndex = labelIndex
                var byteIndex = 0
                var bytesIndex = 0
                var expectDot = 0

                while (true) {
                    val ruleByte: Int
                    // The dot between labels is produced here rather than stored in the rules.
                    if (expectDot != 0) {
                        expectDot = 0
                        ruleByte = '.'.code
                    } else {
                        // Masking with 0xff compares both sides as unsigned bytes.
                        ruleByte = rules[ruleListIndex][byteIndex].toInt() and 0xff
                    }
                    val dataByte = bytes[lineStart + bytesIndex].toInt() and 0xff
                    compareResult = ruleByte - dataByte

                    if (compareResult != 0) {
                        break
                    }

                    bytesIndex++
                    byteIndex++
                    if (bytesIndex == publicSuffixLength) {
                        break
                    }

                    if (rules[ruleListIndex].size != byteIndex) {
                        continue
                    }

                    // Once the last label is used up, the loop also leaves with compareResult 0.
                    if (ruleListIndex == rules.size - 1) {
                        break
                    }

                    // Move on to the next label, joined by an implicit dot.
                    ruleListIndex++
                    byteIndex = -1
                    // byteIndex is -1 so that the increment after the dot step brings it to 0, the
                    // new label's first byte.
                    expectDot = 1
                }

                // hi = mid searches before this line; lo = lineEnd + 1 skips past its newline.
                if (compareResult < 0) {
                    hi = mid
                } else if (compareResult > 0) {
                    lo = lineEnd + 1
                } else {
                    // On an equal prefix, the side with fewer bytes left sorts first. For rule
                    // "co" against line "com", 0 rule bytes and 1 line byte remain, so the search
                    // moves to earlier lines.
                    val publicSuffixBytesLeft = publicSuffixLength - bytesIndex
                    var remaining = rules[ruleListIndex].size - byteIndex
                    ruleListIndex++
                    while (ruleListIndex < rules.size) {
                        remaining += rules[ruleListIndex].size
                        ruleListIndex++
                    }

                    if (remaining < publicSuffixBytesLeft) {
                        hi = mid
                    } else if (remaining > publicSuffixBytesLeft) {
                        lo = lineEnd + 1
                    } else {
                        // Only a match of equal length returns the whole line.
                        return String(bytes, lineStart, publicSuffixLength, Charsets.UTF_8)
                    }
                }
            }

            // Reached when lo meets hi without a match.
            return null
        }
        /**
         * Passes an empty list of type-argument serializers; registerSerializer has an empty body,
         * so this has no effect.
         */
        fun registerDefaultSerializer(collector: ThemeStyleCompanion, kClass: KClass<*>) {
            collector.registerSerializer(kClass, emptyList())
        }
        /**
         * True only when the property is exactly "Dalvik".
         */
        fun isDalvik(): Boolean {
            return System.getProperty("java.vm.name") == "Dalvik"
        }
        /**
         * Typeface.DEFAULT is returned as is only for style 0, weight V0.k_2.d and no non-empty
         * family. Otherwise weight.a is the numeric weight, and only style 1 gives italic.
         */
        fun createTypeface(familyName: String?, weight: V0.k_2, style: Int): Typeface {
            return if (style != 0 || weight != V0.k_2.d || (familyName != null && !familyName.isEmpty())) {
                val base =
                    if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, 0)
                // If the requested weight or style isn't the base (normal, upright) option,
                // select the closest font.
                Typeface.create(base, weight.a, style == 1)
            } else {
                Typeface.DEFAULT
            }
        }
        /**
         * Starts null; nothing in this class assigns it.
         */
        var instance: ThemeStyleCompanion? = null
    }

    fun registerSerializer(kClass: KClass<*>, typeArgumentsSerializers: List<Any>) {

    }

    /**
     * The overrides from here through onError do nothing: get always returns null and remove
     * always returns false.
     */
    override fun trim(size: Int) {

    }

    override fun remove(key: CacheKeyType): Boolean {
        return false
    }

    override fun get(key: CacheKeyType): CacheResult? {
        return null
    }

    override fun set(key: CacheKeyType, bitmap: android.graphics.Bitmap, extras: Map<*, *>, size: Int) {
    }

    override fun reset() {
    }

    override fun onError(errorId: Int, payload: Any?) {
    }

    /**
     * If offset + size passes the array's end, the extra bytes are filled with zeros; a negative
     * size throws IllegalArgumentException.
     */
    override fun a(bytes: ByteArray, offset: Int, size: Int): ByteArray {
        return Arrays.copyOfRange(bytes, offset, offset + size)
    }

    /**
     * The result depends only on the socket's runtime class name prefix.
     */
    override fun d(sslSocket: SSLSocket): Boolean {
        return sslSocket.javaClass.name.startsWith("com.google.android.gms.org.conscrypt.")
    }


    /**
     * Superclasses are matched by simple name, so a class named OpenSSLSocketImpl in any package
     * stops the walk. Reaching Object without one throws AssertionError.
     */
    override fun f(sslSocket: SSLSocket): W4.m_2 {
        var socketClass: Class<*>? = sslSocket.javaClass
        val originalClass = socketClass
        while (true) {
            val name = socketClass!!.simpleName
            if (name == "OpenSSLSocketImpl") {
                break
            }
            socketClass = socketClass.superclass
            if (socketClass == null) {
                throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $originalClass")
            }
        }
        return W4.e_2(socketClass)
    }

    /**
     * fontFamily.d is the family name; k passes null, so only weight and style count there.
     */
    override fun j(fontFamily: V0.m_2, value: V0.k_2, loadType: Int) = createTypeface(fontFamily.d, value, loadType)

    override fun k(value: V0.k_2, loadType: Int) = createTypeface(null, value, loadType)

}
