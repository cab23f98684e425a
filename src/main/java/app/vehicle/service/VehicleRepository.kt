/*
 * Single facade over vehicle status, remote commands, PIN handling and config fetching, which
 * sends network work to helper objects on Dispatchers.IO and republishes results through read-only
 * StateFlow and SharedFlow properties. All helpers share one RequestSigner, set up with one Json
 * and one SecureRandom. Account values such as the VIN and the access token come from the
 * ConfigRepository passed to init, so init must run before those getters or refreshStatus, which
 * otherwise throw IllegalStateException. refreshStatus is the main data path: guarded by a Mutex,
 * it fetches status, fills fuel_range, publishes it, starts follow-up jobs on this object's own
 * scope and turns errors into events.
 */
package app.vehicle.service

import app.api.CommandStatusFlow
import app.api.DataRepository
import app.control.ControlCommandCoroutine
import app.control.PollControlStatusUseCase
import app.control.RefreshSuspendLambda
import app.control.SuspendTask
import app.control.SuspendTaskContinuation
import app.coroutines.ScopeContextElement
import app.serialization.Formats
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.holder.LazyValue
import app.sync.tasks.AppMaintenanceTask
import app.sync.tasks.StartupTask
import app.ui.ChargeProvider
import app.ui.ConfigProvider
import app.ui.RouteProvider
import app.work.data.RequestSigner
import auth.repository.AuthRepository
import com.my.mg.feature.vehicle.data.model.AuthMode
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.FindVehicleParams
import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.feature.vehicle.data.model.VehicleControlAction
import com.my.mg.feature.vehicle.data.model.VehicleStatusResponse
import com.my.mg.feature.vehicle.data.model.WindowControlParams
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import image.cache.ResourceHolder
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import ui.BroadcastHandler

/**
 * MG 业务层 - 封装车辆状态查询、远程控车等核心业务。
 *
 * 各子仓库处理 API 调用，本类负责委托并管理 StateFlow。
 */
object VehicleRepository {

    /**
     * The same Json instance goes to the signer and to the PIN and auth helpers.
     */
    private val json = Formats.createJson(PollControlStatusUseCase(18))
    private val secureRandom = SecureRandom()
    /**
     * Object properties initialize in declaration order, so the signer is fully configured before
     * any helper below receives it.
     */
    private val requestSigner = RequestSigner().apply {
        this.first = VehicleRepository.json
        this.second = VehicleRepository.secureRandom
    }

    // ===== Repository 实例 =====

    /** 远程控制仓库 - 控制指令、状态轮询 */
    val commandRepository = BroadcastHandler(ChargeProvider(13), requestSigner)

    /** 状态仓库 - 状态刷新、PIN 修改 */
    private val statusRepository = ResourceHolder().also {
        // This holder is the target for changePin, refreshAuth and refreshStatus.
        it.primary = RouteProvider(13)
        it.secondary = requestSigner
    }

    /** PIN 仓库 - 认证模式、PIN 校验 */
    private val pinRepository = DecayCurves(
        ConfigProvider(10), requestSigner, json,
        ::getCurrentAuthMode, ::getPinForAuth, ::fetchRavCode,
        ::verifyPin, ToastMessage(4, null)
    )

    /** 数据仓库 - 拉取 Config */
    val dataRepository = DataRepository(RouteProvider(12), requestSigner)

    /** 认证仓库 - 功能列表、哨兵状态、充电数据 */
    val authRepository = AuthRepository(
        ConfigProvider(9), json, ResponseHandler(5, null),
        ::fetchFuncByVin, ::getSentinelStatus, ::getChargeData
    )

    // ===== 对外暴露的 ConfigRepository（委托方法用）=====

    private var repository: ConfigRepository? = null

    /** 获取 ConfigRepository 实例（Application 初始化后可用） */
    fun getRepository(): ConfigRepository =
        repository ?: throw IllegalStateException("MgRepository 未初始化，请在 Application 中调用 init()")

    /** Application 启动时传入应用的 ConfigRepository。 */
    fun init(repository: ConfigRepository) {
        // A later call replaces the instance, and every getter after that reads from the new one.
        this.repository = repository
    }

    // ===== 登录后同步（AuthRepository.refreshAfterLogin）读写的会话与设置 =====

    fun getInstance(): VehicleRepository = this

    /** 设置助手，其 store 即共享的设置存储。 */
    val settings: LazyValue get() = getRepository().settings

    /**
     * Passes an empty string as the fallback argument; the other getters below read their keys the
     * same way.
     */
    fun getVin(): String = getRepository().api.getConfigValue(PreferenceKeys.vinKey, "")

    /** 登录用户的 id（user_id）。 */
    fun getAccountId(): String = getRepository().api.getConfigValue(PreferenceKeys.userIdKey, "")

    fun getAccessToken(): String = getRepository().api.getConfigValue(PreferenceKeys.accessTokenKey, "")

    fun getAppId(): String = getRepository().api.getConfigValue(PreferenceKeys.appIdKey, "")

    fun getBrandCode(): String = getRepository().api.getConfigValue(PreferenceKeys.brandCodeKey, "")

    /**
     * Delegates directly, so it also throws if init has not run.
     */
    suspend fun saveBluetoothKey(key: BluetoothKey) = getRepository().saveBluetoothKey(key)

    /** 蓝牙钥匙到期时间（毫秒）。 */
    suspend fun saveKeyExpiry(expiry: Long) = getRepository().saveBluetoothKeyExpiry(expiry)

    // ===== 车辆状态（StateFlow，只读）=====

    private val _statusState = MutableStateFlow<VehicleStatusResponse?>(null)
    /** 车辆状态 StateFlow（只读） */
    val statusState: StateFlow<VehicleStatusResponse?> = _statusState.asStateFlow()
    /**
     * Alias of statusState; both names expose the same flow.
     */
    val statusFlow: StateFlow<VehicleStatusResponse?> get() = statusState

    // ===== 加载状态（StateFlow，只读）=====

    private val _commandState = MutableStateFlow(false)
    /** 控制命令执行状态（只读） */
    val commandState: StateFlow<Boolean> = _commandState.asStateFlow()

    /** PIN 码状态（只读） */
    private val _pinState = MutableStateFlow<String?>(null)
    val pinState: StateFlow<String?> = _pinState.asStateFlow()
    /**
     * Alias of pinState.
     */
    val pinFlow: StateFlow<String?> get() = pinState

    // ===== 一次性事件 =====

    private val _controlEvent = MutableSharedFlow<String?>(1, 1, BufferOverflow.DROP_OLDEST)
    /**
     * Replay 1, extra buffer 1 and DROP_OLDEST mean tryEmit never fails. A collector that
     * subscribes late still receives the newest message, so an old error can be delivered again.
     */
    val controlEvent: SharedFlow<String?> = _controlEvent.asSharedFlow()
    /**
     * Alias of controlEvent.
     */
    val controlEventFlow: SharedFlow<String?> get() = controlEvent

    // 会话过期（HTTP 401）事件

    private val _refreshEvent = MutableSharedFlow<RecordSaveEffect>(1, 1, BufferOverflow.DROP_OLDEST)
    /**
     * Same buffering as controlEvent, so the session-expired signal is replayed to a late
     * collector.
     */
    val refreshEvent: SharedFlow<RecordSaveEffect> = _refreshEvent.asSharedFlow()
    /**
     * Alias of refreshEvent.
     */
    val refreshEventFlow: SharedFlow<RecordSaveEffect> get() = refreshEvent

    // ===== 并发保护 =====

    private val refreshMutex = Mutex()
    /**
     * SupervisorJob keeps one failed background job from cancelling the others. Nothing in this
     * object cancels the scope, so its jobs outlive the caller of refreshStatus.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + ScopeContextElement)

    // ===== 车辆控制（委托 commandRepository）=====

    /** 发送控车指令 */
    suspend fun sendControlCommand(
        vin: String,
        action: VehicleControlAction,
        findParams: FindVehicleParams = FindVehicleParams(),
        acParams: TurnOnACParams = TurnOnACParams(),
        windowParams: WindowControlParams = WindowControlParams(),
        heatSeatParams: HeatSeatParams = HeatSeatParams(),
        customTrip: Map<String, String> = emptyMap()
    ) = withContext(
        Dispatchers.IO,
        SendControlCoroutine(
            commandRepository, vin, action,
            findParams, acParams, windowParams, heatSeatParams, customTrip, null
        )
    )

    /** 修改 PIN 码 */
    suspend fun changePin(newPin: String, oldPin: String, vin: String, uuid: String) =
        withContext(Dispatchers.IO) { ControlCommandCoroutine().fetchBluetoothKey(newPin, vin, uuid, statusRepository, oldPin) as ControlResult<Any?> }

    /** 获取控车随机码 */
    suspend fun fetchVehicleStatus(): ControlResult<String> =
        withContext(Dispatchers.IO, RefreshSuspendLambda(commandRepository, null, 24)).map { it as String }

    /** 刷新认证 - 委托 statusRepository */
    suspend fun refreshAuth() = withContext(Dispatchers.IO, SuspendTaskContinuation(statusRepository, null, 17))

    /** 拉取最新 Config */
    suspend fun fetchConfig(): String? = withContext(Dispatchers.IO, FetchConfigCoroutine(dataRepository, null))

    /** 根据当前认证模式返回实际 PIN 码
     *   BIOMETRIC -> 固定 PIN / PIN_CODE -> userPin / NONE -> "" */
    fun getPinForAuth(userPin: String?): String = when (commandRepository.authMode()) {
        AuthMode.BIOMETRIC -> "BIOMETRIC_PIN_PLACEHOLDER"
        // A null userPin under PIN_CODE yields "", the same as NONE.
        AuthMode.PIN_CODE -> userPin ?: ""
        AuthMode.NONE -> ""
    }

    /**
     * Alias of getPinForAuth with identical behaviour.
     */
    fun getAuthPin(userPin: String?): String = getPinForAuth(userPin)

    /** 哨兵与充电查询（告警列表、哨兵状态、充电数据）。 */
    val api = SentinelApi

    /** 停车环境图片（压缩包地址与上传时间）。 */
    suspend fun fetchParkPhotos() = getParkPhotos()

    // ===== 指令状态轮询 =====

    /** 获取指令状态轮询 Flow */
    fun getCommandFlow(commandId: String) = CommandStatusFlow(
        RecordsUpdater(commandRepository, null, commandId)
    )

    /** 查询指令状态（单次） */
    suspend fun fetchCommandStatus(commandId: String) =
        withContext(Dispatchers.IO, RecordEditUpdater(commandRepository, null, commandId))

    /** 刷新车辆状态（带并发保护）*/
    suspend fun refreshStatus(): ControlResult<Any?> {
        // tryLock does not wait, so a second concurrent call returns this error at once. Because
        // it returns before the try, the finally block never unlocks a mutex this call does not
        // hold.
        if (!refreshMutex.tryLock()) {
            return ControlResult.error("正在刷新中，请稍候")
        }

        try {
            // Callers can watch commandState to show loading, and finally resets it on every path,
            // including exceptions.
            _commandState.value = true
            val result = withContext(Dispatchers.IO, RefreshSuspendLambda(statusRepository, null, 25))

            if (result is ControlResult.Success) {
                // Declared var so the fuel fill below can swap in a modified copy.
                var data = result.data as VehicleStatusResponse
                // 填充剩余里程
                data.data?.vehicle_value?.let { vv ->
                    if ((vv.fuel_range ?: 0) == 0 && (vv.driving_range ?: 0) > 0) {
                        // For example, fuel_range null and driving_range 320 gives fuel_range 320.
                        // fuel_range 250 stays 250, and driving_range 0 leaves the value
                        // unchanged.
                        data = data.copy(
                            data = data.data?.copy(
                                vehicle_value = vv.copy(fuel_range = vv.driving_range)
                            )
                        )
                    }
                }
                // Published after the fill, so collectors never see the unfilled value.
                _statusState.value = data

                // 更新车辆位置
                data.data?.vehicle_position?.let { pos ->
                    val lat = pos.latitude?.toDoubleOrNull()
                    // Coordinates arrive as strings, and an empty or non-numeric value becomes
                    // null.
                    val lng = pos.longitude?.toDoubleOrNull()
                    // If either coordinate is missing or unparsable, no location job starts.
                    if (lat != null && lng != null) {
                        scope.launch(block = LocationUpdate(lat, lng, null))
                    }
                }

                // 保存固件版本号 -> 委托 ConfigRepository
                getRepository().getFirmwareVersion()?.let { version ->
                    if (version.isNotBlank()) {
                        // The version comes from ConfigRepository rather than from this response.
                        // A null or blank value starts no job.
                        scope.launch(block = SuspendTask(version, null, 22))
                    }
                }

                // Starts after every successful refresh as a fire-and-forget job; the result
                // returns without waiting for it.
                scope.launch(block = StartupTask(2, null, 2))
            }

            // 401 会话过期自动恢复
            if (result is ControlResult.Error) {
                val msg = result.msg
                // Session expiry is detected only by the substring "HTTP 401" in the error text.
                if (msg != null && msg.contains("HTTP 401")) {
                    // Clearing the status makes collectors drop the stale vehicle data.
                    _statusState.value = null
                    scope.launch(block = AppMaintenanceTask(2, null, 2))
                    // With DROP_OLDEST this emit always succeeds, even without collectors.
                    _refreshEvent.tryEmit(RecordSaveEffect)
                } else {
                    // Every other error goes here, including a null msg, which is emitted as null.
                    _controlEvent.tryEmit(msg)
                }
            }

            // Returns the unmodified result. The fuel_range fill only appears in statusState.
            return result
        } finally {
            _commandState.value = false
            // Unlocks with a null owner, matching the owner-less tryLock above.
            refreshMutex.unlock(owner = null)
        }
    }

}
