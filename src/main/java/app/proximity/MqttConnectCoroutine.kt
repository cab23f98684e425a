/*
 * Animates a lazy list to its last entry only when enabled and the list is non-empty.
 */
package app.proximity

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

// 列表非空时滚动到最后一项
internal suspend fun scrollToLastItem(enabled: Boolean, listState: LazyListState, items: MutableState<List<*>>) {
    if (enabled && !items.value.isEmpty()) { listState.animateScrollToItem(items.value.lastIndex) }
}
