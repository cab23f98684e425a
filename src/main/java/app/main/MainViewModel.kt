/*
 * Holds the main screen's state: a ready flag, a one-slot event message, the vehicle state
 * combined from the repository's two flows, Compose flags for the vehicle page, and the settings
 * and update helpers over the shared ConfigRepository. The init block starts two independent
 * coroutines. The local one syncs settings and loads the card layout before setting ready. The one
 * on the IO dispatcher fetches the remote model list, so a slow or failed fetch never holds back
 * readiness.
 */
package app.main

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.my.mg.data.MainUiState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.control.VehicleUiState
import app.dashboard.SlotStore
import app.state.AppStatus
import app.sync.ConfigRepository
import app.sync.RemoteConfigSync
import app.sync.SyncRepository
import app.sync.tasks.ConfigSyncTask
import app.update.UpdateManager
import com.my.mg.MainApplication
import coroutine.ApplicationScope
import kotlinx.coroutines.Dispatchers
import logging.AppLogger
import app.vehicle.service.VehicleRepository
import com.my.mg.feature.vehicle.data.model.ControlResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** View model of the main screen. */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only the init block writes this; readers outside see the read-only view.
     */
    private val status = MutableStateFlow(AppStatus(ready = false))

    /** Turns ready once the settings store has loaded, so reads no longer see defaults. */
    val statusFlow: StateFlow<AppStatus> = status.asStateFlow()

    /**
     * A StateFlow ignores an assignment equal to its current value, so the same error message
     * twice in a row is emitted once.
     */
    private val events = MutableStateFlow<String?>(null)

    /** 主界面的最近一条事件；没有时为 null。 */
    val eventFlow: StateFlow<String?> = events.asStateFlow()

    /** 车辆页的状态：最近一次查到的车况，以及是否正在刷新。 */
    val uiState: StateFlow<VehicleUiState> =
        combine(VehicleRepository.statusFlow, VehicleRepository.commandState) { response, refreshing ->
            VehicleUiState(vehicleData = response, isLoading = refreshing)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, VehicleUiState(vehicleData = VehicleRepository.statusFlow.value))

    /** 车辆页是否在编辑卡片（长按进入）。 */
    val editMode = mutableStateOf(false)

    /** 车辆页是否打开着哨兵详情。 */
    val sentinelSheet = mutableStateOf(false)

    /** 车辆页的卡片布局，设置加载完后读出。 */
    val slotStore = SlotStore(ConfigRepository.getInstance(application), viewModelScope)

    /** 设置页编辑中的设置；打开设置页时从存储载入，保存时写回。 */
    val settingsState = mutableStateOf(MainUiState())

    /** 设置页的读写（[settingsState] 与存储之间）。 */
    val configRepository = SettingsConfig(ConfigRepository.getInstance(application), settingsState)

    /** 更新检查：启动时一次，设置页的“检查更新”再查；其提示由主界面以 toast 显示。 */
    val updateManager = UpdateManager(
        application, ConfigRepository.getInstance(application), ApplicationScope((application as MainApplication).appScope)
    )

    /** 隐藏后台：本应用的任务不出现在最近任务列表中（[hide] 为 false 时恢复）。 */
    fun applyAppHidden(context: Context, hide: Boolean) {
        // Every task of this app gets the flag, not only the current one.
        context.getSystemService(ActivityManager::class.java)!!.appTasks.forEach { it.setExcludeFromRecents(hide) }
    }

    /**
     * The Application context, which outlives any activity.
     */
    val appContext: Context get() = getApplication()

    // Started at launch (helpers/CollectorAdapter.kt case 0); the tree says nothing of what they
    // observe, so they return at once.
    fun observePendingResults() {}

    fun observeAlerts() {}

    init {
        viewModelScope.launch {
            // The order is sync, then slot load, then ready. That means statusFlow turns ready
            // only after stored settings and the card layout are in memory.
            ConfigRepository.getInstance(application).sync()
            slotStore.load()
            status.value = AppStatus(ready = true)
        }
        // 云端 config.json（车型配置）存进 remote_config（RemoteConfigSync）；设置页的车型列表从那里读出。
        viewModelScope.launch(Dispatchers.IO) {
            val repository = ConfigRepository.getInstance(application)
            // A failed fetch is only logged, and the stored model list keeps its previous value.
            runCatching { ConfigSyncTask.fetchRemoteConfig() }
                .onSuccess { repository.api.edit(RemoteConfigSync(it, SyncRepository(repository.api, 0), null)) }
                .onFailure { AppLogger.e(it, "MainViewModel", "获取 config.json 失败") }
        }
    }

    /** 刷新车况；失败时把原因发到 [eventFlow]。 */
    fun refresh() {
        viewModelScope.launch {
            val result = VehicleRepository.refreshStatus()
            // Only an Error result is reported; any other result leaves eventFlow as it was.
            if (result is ControlResult.Error) events.value = result.msg
        }
    }
}
