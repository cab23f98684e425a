/*
 * Semantics view of an AnimatedPanel. It reports viewport size, scroll position, padding and
 * maximum scroll from the panel's layout info and page position, and forwards scrollToItem to
 * AnimatedPanel.scrollToPage.
 */
package ui;

import compose.IntSizeUtils;

import intrinsics.CoroutineSingletons;

import kotlin.Unit;

import layout.MeasureResult;

import lazylayout.ScrollContinuation;
import lazylayout.SemanticState;

import runtime.MutableListState;

import scroll.Orientation;

import semantics.CollectionInfo;

public final class LazyLayoutInfo implements SemanticState {
    public final AnimatedPanel this$0;

    public LazyLayoutInfo(AnimatedPanel animatedPanel) {
        this.this$0 = animatedPanel;
    }

    @Override
    public final int viewportSize() {
        // Vertical orientation takes the low 32 bits of the packed width and height. Any other
        // orientation takes the high 32 bits.
        if (this.this$0.getLayoutInfo().orientation == Orientation.Vertical) {
            MeasureResult measureResult = this.this$0.getLayoutInfo().measureResult;
            return (int) (IntSizeUtils.pack(measureResult.getWidth(), measureResult.getHeight()) & 4294967295L);
        }
        MeasureResult measureResult2 = this.this$0.getLayoutInfo().measureResult;
        return (int) (IntSizeUtils.pack(measureResult2.getWidth(), measureResult2.getHeight()) >> 32);
    }

    @Override
    public final float scrollOffset() {
        AnimatedPanel animatedPanel = this.this$0;
        // Position is page * 500 + offset, so page 2 with offset 30 gives 1030.
        return ((MutableListState) animatedPanel.position.currentPage).getIntValue() * 500 + ((MutableListState) animatedPanel.position.currentOffset).getIntValue();
    }

    @Override
    public final CollectionInfo collectionInfo() {
        // Always -1 and 1, whatever the page count.
        return new CollectionInfo(-1, 1);
    }

    @Override
    public final Object scrollToItem(int i, ScrollContinuation scrollContinuation) {
        Object result = AnimatedPanel.scrollToPage(this.this$0, i, scrollContinuation);
        // Passes COROUTINE_SUSPENDED through so the caller suspends. Any other result is replaced
        // by Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final int contentPadding() {
        // Before padding counts negative and after padding positive, so before 16 and after 24
        // gives 8.
        return (-this.this$0.getLayoutInfo().beforePadding) + this.this$0.getLayoutInfo().afterPadding;
    }

    @Override
    public final float maxScrollOffset() {
        AnimatedPanel animatedPanel = this.this$0;
        int page = ((MutableListState) animatedPanel.position.currentPage).getIntValue();
        int offset = ((MutableListState) animatedPanel.position.currentOffset).getIntValue();
        // While the panel can still scroll forward, the result is 100 above the current position,
        // so page 2 offset 30 gives 1130. Otherwise it equals scrollOffset, 1030.
        return animatedPanel.canScrollForward() ? (page * 500 + offset) + 100.0f : (page * 500) + offset;
    }
}
