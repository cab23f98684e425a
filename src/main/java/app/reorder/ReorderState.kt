/*
 * Drag-to-reorder for a lazy grid. A handle modifier feeds drag events into ReorderState, which
 * tracks the dragged key, the finger offset and the item's layout origin. When the dragged item's
 * centre enters another visible item, it asks the caller to swap keys. ReorderableItem applies the
 * offset in a graphics layer. Only items in the grid's visible layout info can start a drag or be
 * targets.
 */
package app.reorder

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.zIndex

/**
 * 网格里拖动排序：按住把手拖动一项，它的中心落到另一项上时调用 [onMove]（两项的 key），
 * 由调用方换位；被拖的一项跟着手指走。[canMove] 决定哪些 key 可以换位。
 */
class ReorderState(
    val gridState: LazyGridState,
    private val canMove: (Any) -> Boolean,
    private val onMove: (from: Any, to: Any) -> Unit,
) {
    /**
     * Compose state, so items recompose when a drag starts or ends.
     */
    var draggingKey: Any? by mutableStateOf(null)
        private set
    private var offset by mutableStateOf(Offset.Zero)
    /**
     * A plain field holding the item's layout position at drag start or after the last swap; the
     * centre is computed from it.
     */
    private var origin = IntOffset.Zero

    internal fun offsetOf(key: Any): Offset = if (key == draggingKey) offset else Offset.Zero

    internal fun start(key: Any) {
        // An item that is not visible does not start a drag, and later drag events are ignored
        // while draggingKey is null.
        val item = gridState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key } ?: return
        draggingKey = key
        origin = item.offset
        offset = Offset.Zero
    }

    internal fun dragBy(delta: Offset) {
        val key = draggingKey ?: return
        offset += delta
        val items = gridState.layoutInfo.visibleItemsInfo
        val dragged = items.firstOrNull { it.key == key } ?: return
        // Example: origin (0, 0), offset (130, 10) and width 100 give centre x = 180, inside an
        // item spanning 150 to 250.
        val centerX = origin.x + offset.x + dragged.size.width / 2f
        val centerY = origin.y + offset.y + dragged.size.height / 2f
        val target = items.firstOrNull {
            it.key != key && canMove(it.key) &&
                centerX >= it.offset.x && centerX <= it.offset.x + it.size.width &&
                centerY >= it.offset.y && centerY <= it.offset.y + it.size.height
        } ?: return
        onMove(key, target.key)
        // 换位后这一项移到目标的位置，把偏移改成相对新位置，手指下的位置不变。
        val moved = IntOffset(target.offset.x - origin.x, target.offset.y - origin.y)
        origin = target.offset
        offset -= Offset(moved.x.toFloat(), moved.y.toFloat())
    }

    internal fun end() {
        draggingKey = null
        offset = Offset.Zero
    }
}

/** 可拖动的一项里的作用域：[draggableHandle] 让某个区域成为拖动把手。 */
class ReorderItemScope internal constructor(private val state: ReorderState, private val key: Any) {
    fun Modifier.draggableHandle(onDragStarted: (Offset) -> Unit = {}, onDragStopped: () -> Unit = {}): Modifier =
        pointerInput(state, key) {
            detectDragGestures(
                onDragStart = { start -> state.start(key); onDragStarted(start) },
                onDragEnd = { state.end(); onDragStopped() },
                onDragCancel = { state.end(); onDragStopped() },
                onDrag = { change, amount -> change.consume(); state.dragBy(amount) },
            )
        }
}

/** 网格中的一项，拖动时浮在其他项之上并跟随手指；[content] 收到是否正在被拖。 */
@Composable
fun ReorderableItem(state: ReorderState, key: Any, modifier: Modifier = Modifier, content: @Composable ReorderItemScope.(Boolean) -> Unit) {
    val dragging = state.draggingKey == key
    val scope = ReorderItemScope(state, key)
    Box(
        modifier
            .zIndex(if (dragging) 1f else 0f)
            .graphicsLayer {
                val o = state.offsetOf(key)
                translationX = o.x
                translationY = o.y
            }
    ) {
        scope.content(dragging)
    }
}
