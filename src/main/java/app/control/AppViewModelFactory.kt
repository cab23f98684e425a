/*
 * Hands out view models through two shared factories, one for kind 0 and one for every other kind.
 * getInstance caches each factory on first use. create then builds a SentinelViewModel for kind 0
 * or a ControlViewModel otherwise.
 */
package app.control

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AppViewModelFactory(
    private val application: Application,
    private val factoryKind: Int
) : ViewModelProvider.Factory {
    companion object {
        @Volatile private var instance: AppViewModelFactory? = null
        @Volatile private var altInstance: AppViewModelFactory? = null
        /**
         * The volatile read skips the lock once a factory exists, and the second check inside
         * synchronized stops two threads from each building one. Only the application context is
         * stored, so a passed-in activity is never kept.
         */
        fun getInstance(context: Context, factoryKind: Int): AppViewModelFactory {
            val application = context.applicationContext as Application
            // Each factory kind keeps its own shared instance.
            return if (factoryKind == 0) {
                instance ?: synchronized(this) {
                    instance ?: AppViewModelFactory(application, factoryKind).also { instance = it }
                }
            } else {
                altInstance ?: synchronized(this) {
                    altInstance ?: AppViewModelFactory(application, factoryKind).also { altInstance = it }
                }
            }
        }
    }
    /**
     * modelClass is not consulted; factoryKind alone picks the class that is returned.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        (if (factoryKind == 0) {
            SentinelViewModel(application)
        } else {
            ControlViewModel(application)
        }) as T
}
