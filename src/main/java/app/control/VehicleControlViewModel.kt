/*
 * Backs the vehicle control screen. It merges vehicle data, connection state, control settings and
 * local pending and refresh flags into one uiState. Switches and remote commands go to a lazily
 * created PairingController. One-key preheat runs through PreheatPlanController: its log lines go
 * to messages, and its running state is mirrored into isPreheatRunning, isPreheatActive and the
 * pairing controller's pending actions. ConfigRepository.instance must be set before this
 * ViewModel is built. Derived flows use WhileSubscribed(5000), so their upstream work stops five
 * seconds after the last collector leaves.
 */
package app.control

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.config.ConfigKeys
import app.sync.ConfigRepository
import app.connection.ConnectionMonitor
import app.error.CoroutineErrorHandler
import app.vehicle.VehicleDataHub
import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.feature.vehicle.data.model.WindowControlParams
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class VehicleControlViewModel(
    application: Application,
    private val ioDispatcher: CoroutineDispatcher,
) : AndroidViewModel(application) {

    /**
     * Construction fails with IllegalStateException when the repository has not been initialized.
     */
    private val configRepository: ConfigRepository = ConfigRepository.instance
        ?: throw IllegalStateException("ConfigRepository 未初始化，请在 Application 中调用 init()")

    /**
     * The loader shares viewModelScope; init below starts it and triggers its first refresh.
     */
    private val remoteStateLoader = RemoteStateLoader(configRepository, viewModelScope, ioDispatcher)

    /**
     * ignoreUnknownKeys lets plan parameter JSON carry fields that CombinationPlanItem does not
     * declare. Each lambda only forwards to VehicleControlApi.
     */
    private val preheatController = PreheatPlanController(
        json = Json { ignoreUnknownKeys = true },
        fetchPlans = { VehicleControlApi.fetchCombinationPlans() },
        executeControl = { param -> VehicleControlApi.combinationControl(param) },
        pollControlStatus = { appointId -> VehicleControlApi.pollControlStatus(appointId) },
    )

    private val _statusMessage = MutableStateFlow<String?>(null)
    val statusMessage: StateFlow<String?> = _statusMessage.asStateFlow()

    /**
     * Maps a switch name to its pending flag. It feeds uiState and is emptied whenever no
     * Bluetooth key applies.
     */
    private val _pendingSwitches = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    private val _isRefreshing = MutableStateFlow(false)

    /**
     * The initial value is read synchronously from the store, so early readers see the saved VIN,
     * or "" if none is saved, instead of waiting for the flow.
     */
    val selectedVin: StateFlow<String> = configRepository.vinPreference.flow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        configRepository.vinPreference.store.get(ConfigKeys.SELECTED_VIN, "")
    )

    /**
     * A key counts only while a VIN is selected: VIN "" with key "abc" yields false. The onEach
     * side effect that clears pending switches runs only while this flow has subscribers.
     */
    val isBluetoothKeyEnabled: StateFlow<Boolean> = configRepository.bluetoothKeyPreference.flow
        .combine(selectedVin) { key, vin -> key.takeIf { vin.isNotEmpty() } }
        .flowOn(ioDispatcher)
        .onEach { key -> if (key == null) _pendingSwitches.value = emptyMap() }
        .map { key -> !key.isNullOrEmpty() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val remoteState = remoteStateLoader.state
    val isRemoteLoading = remoteStateLoader.isLoading
    val remoteError = remoteStateLoader.error

    /**
     * The first five sources go through the typed combine; the rest are chained one at a time. Any
     * source emitting rebuilds the state, and VehicleControlUiState() is shown until every source
     * has emitted.
     */
    val uiState: StateFlow<VehicleControlUiState> = combine(
        VehicleDataHub.vehicleStatus,
        VehicleDataHub.vehicleInfo,
        VehicleDataHub.vehicleLocation,
        ConnectionMonitor.connectionState,
        configRepository.controlSettings.visibleControls,
    ) { status, info, location, connection, visibleControls ->
        VehicleControlUiState(
            status = status, info = info, location = location,
            connection = connection, visibleControls = visibleControls,
        )
    }.combine(configRepository.controlSettings.controlOrder) { state, order ->
        state.copy(controlOrder = order)
    }.combine(_pendingSwitches) { state, pending ->
        state.copy(pendingSwitches = pending)
    }.combine(_isRefreshing) { state, refreshing ->
        state.copy(isRefreshing = refreshing)
    }.combine(selectedVin) { state, vin ->
        state.copy(vin = vin)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), VehicleControlUiState())

    /**
     * Created on the first refreshStatus call, by which time errorHandler below has been assigned.
     */
    private val noticeLoader: NoticeLoader by lazy {
        NoticeLoader(viewModelScope, ioDispatcher, errorHandler)
    }

    /**
     * Stays null until the combined uiState has a status.
     */
    val vehicleStatus = uiState.map { it.status }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * replay = 1 hands the latest message to a late subscriber. DROP_OLDEST with one extra slot
     * means tryEmit never fails, at the cost of dropping older undelivered messages.
     */
    private val _messages = MutableSharedFlow<String>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val messages: SharedFlow<String> = _messages.asSharedFlow()

    /**
     * Coroutine errors reach the UI as plain messages.
     */
    private val errorHandler = CoroutineErrorHandler.create(onError = { message -> _messages.tryEmit(message) })

    /**
     * Built on first use by toggleSwitch, sendControl or runOneKeyPreheat. Its last callback
     * reloads remote state after an action.
     */
    val pairingController: PairingController by lazy {
        PairingController(
            getApplication(), configRepository, viewModelScope, ioDispatcher, errorHandler,
            { VehicleUiState(vehicleData = VehicleDataHub.vehicleStatus.value) },
            MutableStateFlow(emptySet()), MutableStateFlow(false),
            { message -> _messages.emit(message) }, { message -> _messages.tryEmit(message) },
            { remoteStateLoader.refresh() },
        )
    }

    /**
     * Starts the loader's collection, then syncs control settings and refreshes remote state on
     * the I/O dispatcher in parallel.
     */
    init {
        viewModelScope.launch { remoteStateLoader.start() }
        viewModelScope.launch(ioDispatcher) { configRepository.syncControlSettings() }
        viewModelScope.launch(ioDispatcher) { remoteStateLoader.refresh() }
    }

    /**
     * True for the whole run, from the button press until the coroutine's finally block.
     */
    private val _isPreheatRunning = MutableStateFlow(false)
    val isPreheatRunning: StateFlow<Boolean> = _isPreheatRunning.asStateFlow()

    /**
     * Follows the controller's onNavigateToPreheatTask: true once the command is sent, false when
     * a status reports finished.
     */
    private val _isPreheatActive = MutableStateFlow(false)
    val isPreheatActive: StateFlow<Boolean> = _isPreheatActive.asStateFlow()

    override fun onCleared() {}

    // ============ 开关 ============

    fun toggleSwitch(isOn: Boolean, actionOn: String, actionOff: String, name: String) {
        pairingController.toggle(isOn, actionOn, actionOff, name)
    }

    fun refreshStatus() {
        noticeLoader.refresh()
    }

    // ============ 控车 ============

    /** 网络控车：锁车、解锁、后备箱、寻车、空调（带温度）、座椅加热、车窗。 */
    fun sendControl(
        action: String,
        label: String,
        acParams: TurnOnACParams? = null,
        seatParams: HeatSeatParams? = null,
        windowParams: WindowControlParams? = null,
    ) {
        pairingController.launchControl(action, label, acParams, seatParams, windowParams)
    }

    /**
     * 一键备车：按默认预案下发并轮询结果，过程提示经 messages 发出；备车期间 isPreheatRunning
     * 为 true，指令已下发且未结束时 isPreheatActive 为 true。
     */
    fun runOneKeyPreheat() {
        // A second call while a run is in progress is ignored.
        if (_isPreheatRunning.value) return
        _isPreheatRunning.value = true
        val pending = pairingController.pendingActions
        viewModelScope.launch(ioDispatcher) {
            try {
                preheatController.runOneKeyPreheat(
                    onLog = { message -> _messages.emit(message) },
                    onNavigateToPreheatTask = { active -> _isPreheatActive.value = active },
                    onControlRunningChanged = { running ->
                        pending.value = if (running) pending.value + COMBINATION else pending.value - COMBINATION
                    },
                    onNavigateToWaitCharging = { },
                )
            } catch (e: Exception) {
                // Exceptions from the controller or its callbacks end the run with one message,
                // not a crash.
                _messages.emit("备车异常: ${e.message}")
            } finally {
                // The finally block resets both flags and the pending mark on every exit. This
                // covers controller paths that return without calling
                // onControlRunningChanged(false).
                _isPreheatRunning.value = false
                _isPreheatActive.value = false
                pending.value = pending.value - COMBINATION
            }
        }
    }

    private companion object {
        /**
         * The action key under which preheat appears in pairingController.pendingActions.
         */
        const val COMBINATION = "com.my.mg.action.COMBINATION"
    }
}
