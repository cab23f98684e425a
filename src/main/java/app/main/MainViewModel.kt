package app.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.state.AppStatus
import app.sync.ConfigRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** View model of the main screen. */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    private val status = MutableStateFlow(AppStatus(ready = false))

    /** Turns ready once the settings store has loaded, so reads no longer see defaults. */
    val statusFlow: StateFlow<AppStatus> = status.asStateFlow()

    private val events = MutableStateFlow<String?>(null)

    /** 主界面的最近一条事件；没有时为 null。 */
    val eventFlow: StateFlow<String?> = events.asStateFlow()

    init {
        viewModelScope.launch {
            ConfigRepository.getInstance(application).sync()
            status.value = AppStatus(ready = true)
        }
    }
}
