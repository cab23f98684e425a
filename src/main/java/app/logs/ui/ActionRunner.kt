/*
 * Runs one of three UI actions chosen by kind, reading its inputs from subject, first and second,
 * whose types depend on that kind. Kind 0 clears the shared AppLogger counters and the log ring
 * buffer, then empties the list state. Kind 1 submits text and closes a dialog on success. Kind 2
 * copies the NFC card UID into state and opens a dialog. Any other kind does nothing, and a
 * mismatched argument type throws ClassCastException.
 */
package app.logs.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.my.mg.data.MainUiState
import logging.AppLogger
import logging.LogBuffer
import kotlin.concurrent.write

/**
 * 按种类执行的界面动作
 */
class ActionRunner(
    @JvmField val subject: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                // 清空日志缓冲区并重置列表状态
                val buffer = subject as LogBuffer
                val hasMore = first as MutableState<Boolean>
                val entries = second as MutableState<List<Any?>>
                // Stores the current total as the cleared offset and bumps the generation, so a
                // snapshot paired with the older generation can be recognised as predating the
                // clear.
                AppLogger.clearedOffset.set(AppLogger.totalCount.get())
                AppLogger.generation.incrementAndGet()
                AppLogger.pendingQueue.reset()
                AppLogger.tagCounts.clear()
                AppLogger.tagsFlow.value = emptySet()
                // The head, tail and size resets and the slot wipe happen together under the write
                // lock, so no reader sees half-reset indices.
                buffer.lock.write {
                    buffer.head = 0
                    buffer.tail = 0
                    buffer.size = 0
                    buffer.entries.fill(null)
                }
                hasMore.value = false
                entries.value = emptyList()
            }
            1 -> {
                val submit = subject as (String) -> Boolean
                val input = first as State<String>
                val dialogVisible = second as MutableState<Boolean>
                // When submit returns false, the dialog stays visible so the input can be
                // corrected.
                if (submit(input.value)) {
                    dialogVisible.value = false
                }
            }
            2 -> {
                val uiState = subject as MainUiState
                val cardUid = first as MutableState<Any?>
                val dialogVisible = second as MutableState<Boolean>
                cardUid.value = uiState.nfcCardUid
                dialogVisible.value = true
            }
        }
    }
}
