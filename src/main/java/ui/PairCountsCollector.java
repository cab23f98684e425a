package ui;

import collections.CollectionFactory;

import function.PairCallback;

import lambda.ArityLambda;

import runtime.MutableListState;

import saveable.Action;

/**
 * Derived-state calculation that returns the current page and offset of an AnimatedPanel as a
 * two-element Integer list, so a change to either value changes the result.
 */
public final class PairCountsCollector extends ArityLambda implements PairCallback {
    public static final PairCountsCollector INSTANCE = new PairCountsCollector(2);

    public PairCountsCollector(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is cast but not read. Page 3 with offset 40 gives [3, 40].
        Action $this$derivedStateOf = (Action) p1;
        AnimatedPanel stickyNote = (AnimatedPanel) p2;
        return CollectionFactory.listOf(new Integer[]{Integer.valueOf(((MutableListState) stickyNote.position.currentPage).getIntValue()), Integer.valueOf(((MutableListState) stickyNote.position.currentOffset).getIntValue())});
    }
}
