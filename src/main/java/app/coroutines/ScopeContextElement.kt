/*
 * A shared CoroutineExceptionHandler element: once added to a scope's context, uncaught exceptions
 * from its launched coroutines are logged under the tag MgRepository instead of reaching the
 * thread's handler.
 */
package app.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.AppLogger

/** 后台作用域里未捕获的异常只记日志，不影响其他任务。 */
object ScopeContextElement : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.error(exception, "MgRepository", "后台任务异常")
    }
}
