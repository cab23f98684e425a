package coroutine

import kotlinx.coroutines.CoroutineScope

/** 与应用进程同生命周期的协程作用域。 */
class ApplicationScope(scope: CoroutineScope) : CoroutineScope by scope
