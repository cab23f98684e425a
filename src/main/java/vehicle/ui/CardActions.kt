/*
 * Callable objects behind the vehicle page's gestures, each holding only what it needs.
 * LongPressAction holds the haptics and the view model. DragStopAction holds the live slot list.
 * ScrollAction holds a scope and the grid state. PointerInputBlocks sends a long press to the
 * callback it was given.
 */
package vehicle.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope
import app.dashboard.Slot
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 长按卡片：震动一下，进入卡片编辑。 */
class LongPressAction(private val haptics: HapticFeedback, @Suppress("UNUSED_PARAMETER") kind: Int, private val navigator: MainViewModel) :
    () -> Unit {
    override fun invoke() {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        // Sets the view model's edit flag to true; nothing here sets it back.
        navigator.editMode.value = true
    }
}

/** 拖动结束：把网格上的新顺序存为卡片布局。 */
class DragStopAction(private val navigator: MainViewModel, private val groups: SnapshotStateList<Slot>) : () -> Unit {
    override fun invoke() {
        // toList stores a copy, so later drags change groups without touching the stored slots
        // until the next drag stops. The value is set before save is called.
        navigator.slotStore.slots.value = groups.toList()
        navigator.slotStore.save()
    }
}

/** 卡片上的手势：长按调用 [onLongPress]。 */
class PointerInputBlocks(private val onLongPress: () -> Unit, @Suppress("UNUSED_PARAMETER") onTap: (() -> Unit)?, @Suppress("UNUSED_PARAMETER") flags: Int) :
    suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // detectTapGestures keeps listening until the pointer input is cancelled, and only its
        // long-press callback is wired.
        scope.detectTapGestures(onLongPress = { onLongPress() })
    }
}

/** 回到顶部：在 [scope] 里把网格滚回第一项。 */
class ScrollAction(private val scope: CoroutineScope, @Suppress("UNUSED_PARAMETER") kind: Int, private val gridState: LazyGridState) : () -> Unit {
    override fun invoke() {
        // Scrolling is a suspend call, so it is launched in the given scope instead of running in
        // the click handler.
        scope.launch { gridState.animateScrollToItem(0) }
    }
}
