/*
 * Layout-state view of an AnimatedPanel for lazy-layout helpers. It reports item count and visible
 * range and offers a remeasure trigger, all read from the panel's layout info and current page.
 */
package ui;

import collections.ListQueries;

import java.util.Collection;
import java.util.List;

import lazylayout.LayoutStateInfo;

import node.Remeasurement;

import runtime.MutableListState;

public final class LazyStateInfo implements LayoutStateInfo {
    public final AnimatedPanel this$0;

    public LazyStateInfo(AnimatedPanel animatedPanel) {
        this.this$0 = animatedPanel;
    }

    @Override
    public final int itemCount() {
        return this.this$0.getLayoutInfo().pageCount;
    }

    @Override
    public final int lastVisibleIndex() {
        // Clamped to itemCount() - 1, so 10 pages with the last visible entry at index 12 yields
        // 9.
        return Math.min(itemCount() - 1, ((VisiblePageInfo) ListQueries.last((List) this.this$0.getLayoutInfo().visiblePages)).index);
    }

    @Override
    public final boolean hasVisibleItems() {
        return !((Collection) this.this$0.getLayoutInfo().visiblePages).isEmpty();
    }

    @Override
    public final void remeasure() {
        Remeasurement remeasurement = this.this$0.remeasurement;
        // Does nothing when no Remeasurement is attached.
        if (remeasurement != null) {
            remeasurement.forceRemeasure();
        }
    }

    @Override
    public final int firstVisibleIndex() {
        // A negative current page is reported as 0.
        return Math.max(0, ((MutableListState) this.this$0.position.currentPage).getIntValue());
    }
}
