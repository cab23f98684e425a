/*
 * Bridges uncaught coroutine exceptions to a UI callback; instances come only from create, since
 * the constructor is private.
 */
package app.error

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.AppLogger

/** 协程未捕获的异常：记日志，并把提示交给 [onError]。 */
class CoroutineErrorHandler private constructor(val onError: (String) -> Unit) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.error(exception, "VehicleControlViewModel", "协程异常")
        // A null exception message falls back to 操作失败, so onError always receives text.
        onError(exception.message ?: "操作失败")
    }

    companion object {
        fun create(onError: (String) -> Unit) = CoroutineErrorHandler(onError)
    }
}
