package app.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/** 由 [block] 逐个发出值的冷流（每次收集都重新执行）。 */
class CommandStatusFlow<T>(block: suspend (FlowCollector<T>) -> Unit) : Flow<T> by flow(block)
