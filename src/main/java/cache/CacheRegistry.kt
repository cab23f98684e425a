/*
 * An object whose initialize accepts a Context and returns without using it.
 */
package cache

import android.content.Context

/**
 * Start-up hook that helpers/CollectorAdapter.kt case 0 calls. Nothing in the tree says what it
 * registers, so it does nothing.
 */
object CacheRegistry {
    fun initialize(context: Context) {}
}
