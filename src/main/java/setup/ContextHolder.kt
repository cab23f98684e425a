/*
 * Reading context before init has run throws UninitializedPropertyAccessException.
 */
package setup

import android.content.Context

/**
 * 全局持有应用 Context。
 */
object ContextHolder {
    lateinit var context: Context
        private set

    fun init(context: Context) {
        // Storing the application context keeps a passed Activity from being held beyond its life.
        this.context = context.applicationContext
    }
}
