package app.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.logging.AppLogger
import app.proximity.BleServiceController
import app.sync.ConfigRepository
import com.my.mg.feature.widget.worker.stopPeriodicUpdateWorker
import java.io.File
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SettingsSync(application: Application) : AndroidViewModel(application) {

    val repository = ConfigRepository.PreferencesFactory.create(application)

    val authState = MutableStateFlow(false)
    val authStateFlow = authState.asStateFlow()

    val loadingState = MutableStateFlow(false)
    val loadingStateFlow = loadingState.asStateFlow()

    val pendingState = MutableStateFlow(false)
    val pendingStateFlow = pendingState.asStateFlow()

    val userState = MutableStateFlow<Any?>(null)
    val userStateFlow = userState.asStateFlow()

    /**
     * replay = 1 gives new subscribers the latest event. One extra slot with DROP_OLDEST means
     * emit never suspends and discards the oldest entry when full.
     */
    val events = MutableSharedFlow<Any?>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventsFlow = events.asSharedFlow()

    var isRefreshing = false
    var isUpdating = false

    init {
        // Each collect suspends while collecting, so each one gets its own coroutine to run
        // alongside the other.
        viewModelScope.launch {
            AuthStateCollector(this@SettingsSync, 0).collect()
        }
        viewModelScope.launch {
            AuthStateCollector(this@SettingsSync, 1).collect()
        }
    }

    fun setAuthenticated(value: Boolean) {
        authState.value = value
    }

    suspend fun logout() {
        // If clearing the session fails, logout returns early and skips every later cleanup step.
        try {
            repository.prefsStore.clearSession()
        } catch (e: Exception) {
            AppLogger.logError(e, "AuthViewModel", "退出登录异常")
            return
        }
        try {
            val context = getApplication<Application>()
            // runCatching keeps a failed photo delete from stopping the service and worker
            // shutdown below.
            runCatching {
                val photoDir = File(context.filesDir, "parking")
                val latest = File(photoDir, "parking_latest.jpg")
                if (latest.exists()) {
                    latest.delete()
                }
            }

            BleServiceController.stopService(getApplication<Application>())
            stopPeriodicUpdateWorker(getApplication<Application>())
            pendingState.value = false
            loadingState.value = true
            AppLogger.log("AuthViewModel", "退出登录完成")
        } catch (e: Exception) {
            AppLogger.logError(e, "AuthViewModel", "退出登录异常")
        }
    }
}
