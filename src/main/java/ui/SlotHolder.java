package ui;

import composable.ComposableContent;

import function.ActionCallback;

import lazylayout.IntervalContent;
import lazylayout.IntervalList;

/**
 * Interval content built by running a content callback against itself, which fills slots through
 * addItem.
 */
public final class SlotHolder extends IntervalContent {
    /**
     * Set before the constructor body runs, so addItem calls made from content find the list
     * ready.
     */
    public final IntervalList slots = new IntervalList(0);

    public SlotHolder(ActionCallback content) {
        content.invoke(this);
    }

    @Override
    public final IntervalList intervals() {
        return this.slots;
    }

    public final void addItem(int index, final ActionCallback contentKey, ComposableContent itemScope) {
        // Each entry gets a null key, and index is passed to addInterval as given.
        this.slots.addInterval(index, new ItemProvider(null, contentKey, itemScope));
    }
}
