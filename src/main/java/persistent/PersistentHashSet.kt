/*
 * Presents a PersistentHashMap's keys as a read-only Set: size and contains come from the map,
 * iteration goes through PersistentHashSetIterator with root, and EMPTY starts from an empty map.
 */
package persistent

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap

class PersistentHashSet(val root: Any?, val edit: Any?, val map: PersistentHashMap<Any, Any>) :
    AbstractSet<Any>(), Z.b_2<Any> {
    override val size: Int get() = map.size

    override fun iterator(): Iterator<Any> {
        return PersistentHashSetIterator(root, map)
    }

    override fun contains(element: Any): Boolean {
        return map.containsKey(element)
    }

    companion object {
        val EMPTY: PersistentHashSet = PersistentHashSet(
            d0.b_2.a,
            d0.b_2.a, PersistentHashMap.emptyOf()
        )
    }
}
