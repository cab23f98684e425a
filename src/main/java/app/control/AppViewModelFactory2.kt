/*
 * Creates view models for a ViewModelProvider. Only VehicleControlViewModel is supported, built
 * with the application and a dispatcher that defaults to IO; any other class throws.
 */
package app.control

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class AppViewModelFactory2(
    val application: Application,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return if (modelClass.isAssignableFrom(VehicleControlViewModel::class.java)) {
            VehicleControlViewModel(application, ioDispatcher) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }

    companion object {
        @Volatile var instance: AppViewModelFactory2? = null
    }
}
