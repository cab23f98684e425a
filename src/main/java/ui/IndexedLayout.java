/*
 * Immutable modifier part pairing a ScrollTarget with an int index, with no behaviour of its own.
 */
package ui;

import modifier.ModifierPart;

import scroll.ScrollTarget;

public final class IndexedLayout implements ModifierPart {
    public final int index;
    public final ScrollTarget layout;

    public IndexedLayout(ScrollTarget scrollTarget, int i) {
        this.index = i;
        this.layout = scrollTarget;
    }
}
