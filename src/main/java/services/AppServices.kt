/*
 * Both hooks have empty bodies, so calling them, in any order, does nothing.
 */
package services

import android.content.Context

/**
 * Start-up hooks that helpers/CollectorAdapter.kt case 0 calls (initialize, then start). Nothing in
 * the tree says what they set up, so they do nothing.
 */
object AppServices {
    fun initialize() {}

    fun start(context: Context) {}
}
