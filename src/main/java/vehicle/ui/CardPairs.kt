/*
 * Pairs narrow cards into shared rows, recording each card's partner so that both cards in a row
 * get the same height.
 */
package vehicle.ui

import app.dashboard.Slot

internal object CardPairs {
    /**
     * Closes the pending group of narrow cards: two cards become each other's row partner in
     * [destination]; a group of one has no partner. The list is emptied either way.
     */
    fun flush(list: MutableList<Slot>, destination: MutableMap<Slot, Any>) {
        // Only a group of exactly two is paired, each card pointing to the other; groups of any
        // other size add nothing.
        if (list.size == 2) {
            destination[list[0]] = list[1]
            destination[list[1]] = list[0]
        }
        // Cleared on every call, so the caller can keep collecting into the same list for the next
        // group.
        list.clear()
    }
}
