package ui;

import composable.ComposableContent;

import function.ActionCallback;

import lazylayout.LazyInterval;

/**
 * Interval entry for a lazy list holding a key function, a content-key function and the composable
 * content of its items. ItemContent invokes itemScope with the item's index within the interval.
 */
public final class ItemProvider implements LazyInterval {
    public final ActionCallback key;
    public final ComposableContent itemScope;
    public final ActionCallback contentKey;

    /**
     * The key comes from baseLambda. SlotHolder.addItem passes null, so getKey returns null for
     * those entries.
     */
    public ItemProvider(BaseLambda baseLambda, ActionCallback contentKey, ComposableContent itemScope) {
        this.key = baseLambda;
        this.contentKey = contentKey;
        this.itemScope = itemScope;
    }

    @Override
    public final ActionCallback getContentKey() {
        return this.contentKey;
    }

    @Override
    public final ActionCallback getKey() {
        return this.key;
    }
}
