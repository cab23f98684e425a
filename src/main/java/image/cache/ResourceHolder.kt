/*
 * Pairs two untyped, publicly writable slots, set directly or through one of three constructors.
 */
package image.cache

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ResourceHolder {

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    constructor(i: Int) {
        // Code 6 gives a concurrent map and a zeroed counter, code 8 gives two empty lists, and
        // any other code leaves both slots null.
        when (i) {
            6 -> {
                primary = ConcurrentHashMap<Any, Any>()
                secondary = AtomicInteger(0)
            }
            8 -> {
                primary = ArrayList<Any>()
                secondary = ArrayList<Any>()
            }
        }
    }

    constructor()
}
