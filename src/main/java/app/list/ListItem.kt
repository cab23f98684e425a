package app.list

/**
 * An entry as ItemOrderComparator sorts it: entries with a holder first, then pinned ones, then
 * higher [priority], then lower [position].
 */
class ListItem(
    @JvmField val holder: Any?,
    @JvmField val pinned: Boolean,
    @JvmField val priority: Int,
    @JvmField val position: Int,
)
