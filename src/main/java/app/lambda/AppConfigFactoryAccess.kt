package app.lambda

import android.content.Context
import app.sync.ConfigRepository

/**
 * The build's copy of AppConfigFactory, holding its ConfigRepository accessor. AppConfigFactory.kt
 * beside it merges that accessor with Compose, font and profile-installer internals and stays out
 * of the build.
 */
class AppConfigFactory(@JvmField val mode: Int) {

    /**
     * Double-checked creation. Only the application context is stored in the shared instance.
     */
    fun getConfigRepository(context: Context): ConfigRepository {
        val existing = ConfigRepository.instance
        if (existing == null) {
            return synchronized(this) {
                var created = ConfigRepository.instance
                if (created == null) {
                    val applicationContext = context.applicationContext
                    created = ConfigRepository(applicationContext)
                    ConfigRepository.instance = created
                }
                created
            }
        }
        return existing
    }
}
