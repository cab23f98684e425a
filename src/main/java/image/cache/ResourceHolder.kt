package image.cache

import android.graphics.Bitmap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Every behavior depends on which constructor filled primary and secondary; each method casts them
 * to the types it expects and throws ClassCastException if they were filled differently.
 */
class ResourceHolder :
    F0.ItemReusePolicy,
    F4.Keyed,
    U2.CacheListener,
    c5.Observer,
    f0.EventListener,
    x2.EventType {

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    override fun invokeFunction(action: f0.Action, value: Any?): Any? {
        return (primary as g4.TwoArgFunction).invoke(action, value)
    }

    override fun trimMemory(level: Int) {
        val cache = secondary as U2.LruMap
        // Levels of 40 and above empty the cache completely; levels from 10 up to but not
        // including 20 halve it, so 120 entries drop to 60. Every other level leaves the cache
        // unchanged.
        if (level >= 40) {
            cache.trimToSize(-1)
            return
        }
        if (10 <= level && level < 20) {
            cache.trimToSize(cache.size() / 2)
        }
    }

    override fun removeEntry(key: U2.MapKey): Boolean {
        return (secondary as U2.LruMap).remove(key) != null
    }

    override fun getOrLoad(key: n4.CacheKeyType): B4.Loader? {
        // The holder is looked up by the key's Java class, so keys of the same class share one
        // cached loader.
        val holder = (secondary as F4.ConcurrentStore).get(f4.ResultUtils.javaClassOf(key)) as F4.ReferenceHolder
        val cached = holder.ref.get()
        // Load and remember the value only when nothing is cached yet.
        return ((cached ?: holder.getOrCreate(F4.LoadLambda(this, 0, key))) as F4.LoadedValue).value
    }

    override fun getSnapshot(key: U2.MapKey): U2.CacheResult? {
        val entry = (secondary as U2.LruMap).get(key) as U2.CacheEntry?
        if (entry != null) {
            return U2.CacheResult(entry.bitmap, entry.extras)
        }
        return null
    }

    override fun compute(key: Any?): Any? {
        return (secondary as g4.ActionCallback).call(key)
    }

    @Suppress("UNCHECKED_CAST")
    override fun evictFrequent(k0: F0.ItemList) {
        val counter = secondary as LinkedHashMap<Any?, Int>
        // The counts start fresh on each call, so the cap applies within a single list and not
        // across calls.
        counter.clear()
        val iterator = k0.items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val mapKey = (primary as D.KeyMapper).keyFor(item)
            val count = counter[mapKey] ?: 0
            // At most seven items of the same key are retained.
            if (count == 7) {
                iterator.remove()
                continue
            }
            counter[mapKey] = count + 1
        }
    }

    override fun putBitmap(key: U2.MapKey, value: Bitmap, map: Map<*, *>) {
        val sizeInBytes = android.support.v4.media.session.a_2.F(value)
        val cache = secondary as U2.LruMap
        // An entry goes into the LRU map only when its byte size fits within the cache's max size;
        // otherwise any older entry under the key is removed and the bitmap goes to the eviction
        // listener.
        if (sizeInBytes <= cache.maxSize()) {
            cache.put(key, U2.CacheEntry(value, map, sizeInBytes))
            return
        }
        cache.remove(key)
        (primary as U2.EvictionListener).store(key, value, map, sizeInBytes)
    }

    override fun keysEqual(o: Any?, o1: Any?): Boolean {
        val mapper = primary as D.KeyMapper
        return mapper.keyFor(o) == mapper.keyFor(o1)
    }

    fun trackEntry(key: H0.CacheKey, both: Boolean) {
        val second = secondary as K.InputFocusState
        val first = primary as K.InputFocusState
        if (both) {
            first.add(key)
            second.add(key)
            return
        }
        // Without both, the key is added to the second set only when the first set does not
        // already hold it.
        if (!(first.items as H0.ItemSet).contains(key)) {
            second.add(key)
        }
    }

    fun isTracked(key: H0.CacheKey, firstOnly: Boolean): Boolean {
        val contains = ((primary as K.InputFocusState).items as H0.ItemSet).contains(key)
        if (firstOnly) {
            return contains
        }
        return contains || ((secondary as K.InputFocusState).items as H0.ItemSet).contains(key)
    }

    override fun decodeBody(o: Any?): Any? {
        val body = o as N4.HttpBody
        val handler = secondary as B.BroadcastHandler
        val loader = primary as B4.Loader
        val text = body.string()
        return (handler.source as G4.Fetcher).decodeFrom(loader, text)
    }

    fun getState(): F0.LayoutPolicy {
        return (secondary as W.BooleanState).value as F0.LayoutPolicy
    }

    fun hasEntries(): Boolean {
        // True when either set holds at least one key.
        return !(((secondary as K.InputFocusState).items as H0.ItemSet).isEmpty() &&
            ((primary as K.InputFocusState).items as H0.ItemSet).isEmpty())
    }

    fun dispatchEvent(k: f0.Event) {
        val queue = secondary as I2.EventQueue
        (primary as androidx.lifecycle.I_2).g(k)
        // Values are queued only for events of these two kinds; any other event only reaches the
        // lifecycle object.
        if (k is x2.EventWithValue) {
            queue.push(k)
            return
        }
        if (k is x2.EventWrapper) {
            queue.pushValue(k.payload)
        }
    }

    constructor(compute: g4.ActionCallback) {
        primary = compute
        secondary = F4.ConcurrentStore()
    }

    constructor(i: Int) {
        when (i) {
            6 -> {
                primary = ConcurrentHashMap<Any, Any>()
                secondary = AtomicInteger(0)
            }
            8 -> {
                primary = ArrayList<Any>()
                secondary = ArrayList<Any>()
            }
            16 -> {
                primary = androidx.lifecycle.I_2()
                secondary = I2.EventQueue()
                // Kind 16 dispatches the default event right away, so the queue is never left
                // without it.
                dispatchEvent(x2.EventType.DEFAULT_EVENT)
            }
            else -> {
                primary = K.InputFocusState(2)
                secondary = K.InputFocusState(2)
            }
        }
    }

    /**
     * Leaves both fields null; they must be assigned before any method casts them.
     */
    constructor()

    companion object {
        @JvmStatic
        fun currentEntry(holder: ResourceHolder): app.sync.Entry {
            return app.vehicle.service.Registry.current()
        }
    }
}
