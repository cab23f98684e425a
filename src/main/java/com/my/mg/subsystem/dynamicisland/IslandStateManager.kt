/*
 * Keeps the single dynamic-island state in a StateFlow. Writers change it only through
 * updateState, which merges partial changes, and readers collect stateFlow.
 */
package com.my.mg.subsystem.dynamicisland

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 灵动岛显示的内容：标题与消息（服务状态、控车进度或结果），[finished] 表示操作已有结果，
 * [isDismissed] 表示用户已把它关掉。
 */
data class IslandState(
    val title: String = "",
    val message: String = "",
    val finished: Boolean = false,
    val isDismissed: Boolean = false,
)

/** 灵动岛的状态；悬浮窗与原生通知都按它显示。 */
object IslandStateManager {
    private val state = MutableStateFlow(IslandState())
    val stateFlow: StateFlow<IslandState> = state.asStateFlow()

    /** 只改给出的字段。 */
    fun updateState(
        title: String? = null,
        message: String? = null,
        finished: Boolean? = null,
        isDismissed: Boolean? = null,
    ) {
        // update retries the copy if another thread changed the state meanwhile, so concurrent
        // partial updates keep each other's fields. For example, updateState(finished = true)
        // keeps title and message.
        state.update {
            it.copy(
                title = title ?: it.title,
                message = message ?: it.message,
                finished = finished ?: it.finished,
                isDismissed = isDismissed ?: it.isDismissed,
            )
        }
    }
}
