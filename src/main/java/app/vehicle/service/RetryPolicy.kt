/*
 * Runs a suspending operation that yields a ControlResult again and again while its failures look
 * transient, and returns the first success or an error carrying the last message. retry fixes the
 * first pause at 500 ms and hands off to retryWithBackoff. retryWithBackoff calls the block up to
 * times + 1 times and doubles the pause after each transient failure. isTransientError decides
 * from the error text alone whether another attempt is made, and the object keeps no state between
 * calls.
 */
package app.vehicle.service

import logging.AppLogger
import com.my.mg.feature.vehicle.data.model.ControlResult
import kotlinx.coroutines.delay

/**
 * 重试策略
 *
 * 统一处理控车操作的重试逻辑，包含：
 * - 瞬态错误自动重试（网络超时、5xx 服务端错误、429 限流）
 * - 指数退避延迟
 * - 最大重试次数限制
 */
object RetryPolicy {

    /**
     * Matches "HTTP " followed by a three-digit code starting with 5 anywhere in the message, and
     * is case-sensitive, unlike the lowercased keyword check.
     */
    private val serverErrorRegex = Regex("""HTTP 5[0-9]{2}""")

    /**
     * 带重试的结果执行器 - 适合返回 ControlResult 的操作
     *
     * @param times 最大重试次数（不含首次）
     * @param block 执行闭包
     * @return [ControlResult] 成功结果或最后一次错误
     */
    suspend fun retry(times: Int, block: suspend () -> ControlResult<Any?>): ControlResult<Any?> =
        retryWithBackoff(times = times, initialDelay = 500, block = block)

    /**
     * 带指数退避的重试实现
     */
    suspend fun retryWithBackoff(
        times: Int,
        initialDelay: Long,
        block: suspend () -> ControlResult<Any?>
    ): ControlResult<Any?> {
        var currentDelay = initialDelay
        var lastError: String? = null

        // The range is inclusive, so times = 2 gives attempts 0, 1 and 2: a first call plus two
        // retries. A negative times runs nothing and returns "操作失败".
        for (attempt in 0..times) {
            val result = block()

            // 成功直接返回
            if (result.isSuccess) return result

            // 非瞬态错误不再重试
            lastError = result.errorOrNull() ?: "未知错误"
            // A non-transient error ends the loop at once, and its message becomes the returned
            // error.
            if (!isTransientError(lastError)) break

            // 已达最大重试次数
            if (attempt >= times) continue

            // 指数退避后重试
            AppLogger.log("MgRetryPolicy", "瞬态错误，${currentDelay}ms后重试 (${attempt}/$times): $lastError")
            // With retry(3) and only transient failures, the waits are 500, 1000 and 2000 ms. The
            // fourth failure skips the wait because attempt equals times.
            delay(currentDelay)
            currentDelay *= 2
        }

        return ControlResult.error(lastError ?: "操作失败")
    }

    /**
     * 判断错误是否为瞬态（值得重试）
     *
     * 匹配规则：
     * - 网络错误：超时、DNS 解析失败、连接中断等
     * - 服务端错误：HTTP 5xx
     * - 限流：HTTP 429
     */
    private fun isTransientError(error: String): Boolean {
        // Only the keyword list uses the lowercased text. The 5xx regex and the 429 check read the
        // original message.
        val lowerError = error.lowercase()

        // 网络传输层瞬态错误
        val networkTransient = listOf(
            "unable to resolve host",
            "timeout",
            "timed out",
            "connection abort",
            "connection reset",
            "stream reset",
            "failed to connect",
            "eof",
            "ssl",
            "socket",
            "network is unreachable"
        ).any { lowerError.contains(it) }

        // 服务端 5xx 错误
        val serverTransient = serverErrorRegex.containsMatchIn(error)

        // 429 限流
        val rateLimited = error.contains("429")

        // "429" counts as a plain substring anywhere in the message, not only as a status code.
        return networkTransient || serverTransient || rateLimited
    }
}
