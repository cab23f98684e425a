package app.bluetooth.manage

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.control.AppViewModelFactoryCompanion
import app.control.Logger2
import app.dispatch2.MutexLock
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import image.cache.ResourceHolder
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import registry.ConsumerRegistry
import registry.RequestSigner
import timing.LinkClock

class VehicleBleController {
    companion object {
        private const val TAG = "BluetoothManage"

        /** 控制器单例。 */
        @Volatile
        @JvmField
        var instance: VehicleBleController? = null

        @JvmField
        val sharedEventBus = AppViewModelFactoryCompanion()

        @JvmField
        val sharedStore = MutexLock()

        // 连接状态流
        @JvmField
        val connectionStateFlow = MutableStateFlow(ConnectionState.DISCONNECTED)

        // 策略状态流
        @JvmField
        val policyStateFlow = MutableStateFlow(ConnectionInfo())

        @JvmField
        val policyState: StateFlow<ConnectionInfo> = policyStateFlow.asStateFlow()

        // 认证状态流
        @JvmField
        val authenticatedFlow = MutableStateFlow(false)

        @JvmField
        val authenticatedState: StateFlow<Boolean> = authenticatedFlow.asStateFlow()

        /**
         * 读取配置与蓝牙钥匙，计算 Booking ID 并把控制器重置为未连接状态。
         * 没有可用的蓝牙钥匙时抛出 [BleKeyMissingException]。
         */
        @JvmStatic
        fun initialize(controller: VehicleBleController, context: Context) {
            controller.context = context.applicationContext
            val repo = ConfigRepository.getInstance(context)
            controller.configRepo = repo
            controller.keyToken = repo.getKeyToken()
            controller.bookingKey = controller.configRepo.loadBluetoothKey()
            controller.featureEnabled =
                controller.configRepo.settings.store.get(PreferenceKeys.BLUETOOTH_FEATURE_ENABLED, false)
            val manager = controller.context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val adapter = manager?.adapter
            controller.bluetoothAdapter = adapter
            // A missing or disabled adapter only notifies callbacks; initialisation continues, and
            // the adapter provider may then return null.
            if (adapter == null || !adapter.isEnabled) {
                log("Bluetooth connection state changed")
                controller.notifyCallbacks { it.onBluetoothUnavailable() }
            }
            // Booking ID 为钥匙引用的 8 位大写十六进制
            var hex = Integer.toHexString(controller.bookingKey?.keyReference ?: 0)
            if (hex.length < 8) {
                val missing = 8 - hex.length
                for (i in 0 until missing) {
                    hex = "0$hex"
                }
            }
            val id = hex.uppercase(Locale.ROOT)
            controller.bookingId = id
            log("Booking ID: $id")
            val token = controller.keyToken
            // This check runs after the Booking ID is set, so a missing key still leaves bookingId
            // initialised before the exception is thrown.
            if (token == null || token.isBlank() || controller.bookingKey == null) {
                throw BleKeyMissingException("不存在蓝牙钥匙，请确认车辆是否拥有蓝牙钥匙")
            }
            // The policy controller is reset before the state is published, so observers never see
            // DISCONNECTED while an older policy phase is still live.
            controller.connectionController.reset()
            controller.publishServiceActive(false)
            controller.publishConnectionState(ConnectionState.DISCONNECTED)
        }

        @JvmStatic
        fun log(message: String) {
            Logger2.log(TAG, message)
        }
    }

    private lateinit var context: Context
    private var bookingKey: BluetoothKey? = null
    private var featureEnabled: Boolean = false

    @Volatile
    private var sessionReady: Boolean = false

    private var bluetoothAdapter: BluetoothAdapter? = null
    private lateinit var bookingId: String
    private lateinit var configRepo: ConfigRepository
    private var keyToken: String? = ""

    private val sessionRegistry: ResourceHolder = ResourceHolder(6)

    /**
     * 连接回调注册表
     */
    private val callbackRegistry: RequestSigner = RequestSigner(4)
    private val consumerRegistry: ConsumerRegistry =
        ConsumerRegistry(2)
    private val listenerCallbacks = CopyOnWriteArraySet<ActionCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val connectionController: ConnectionPolicyController = ConnectionPolicyController(
        handler = mainHandler,
        contextProvider = { context },
        adapterProvider = { bluetoothAdapter },
        bookingIdProvider = { bookingId },
        keyTokenProvider = { keyToken },
        featureEnabledProvider = { featureEnabled },
        resolveVehicleDevice = ::resolveVehicleDevice,
        createNordicListener = ::createNordicListener,
        publishConnectionState = ::publishConnectionState,
        publishServiceActive = ::publishServiceActive,
        clearCommandQueue = ::clearCommandQueue,
        stopRssiReading = ::stopRssiReading,
        connectionStateProvider = { connectionState },
        commandQueueProvider = { connection },
        markBookingIdSent = { packetHandler.onBookingIdSent() },
        handlePhysicalLinkLost = ::handlePhysicalLinkLost,
        onConnectionAttemptStarted = ::notifyConnectionAttemptStarted,
        onConnectionAttemptEnded = ::notifyConnectionAttemptEnded,
        elapsedRealtime = { SystemClock.elapsedRealtime() },
        log = { message -> log(message) },
    )

    @Volatile
    private var connectionState: ConnectionState = ConnectionState.DISCONNECTED

    private val PASSIVE_CONNECT_TIMEOUT_MS: Long = 10000L

    private val connectionLazy = lazy { CommandQueue(mainHandler) }
    val connection: CommandQueue get() = connectionLazy.value

    private val passiveTimeoutWatcher: ElectricityUiState =
        ElectricityUiState(
            mainHandler = mainHandler,
            connectionState = { connectionState },
            bookingId = { bookingId },
        )
    private val packetHandler: PacketHandler = PacketHandler(
        mainHandler = mainHandler,
        connectionState = { connectionState },
        bookingId = { bookingId },
        keyToken = { keyToken },
        connectionPhase = { connectionController.phase },
        setConnectionState = { state -> publishConnectionState(state) },
        clearCommandQueue = { clearCommandQueue() },
        resetAndReconnect = ::resetAndReconnect,
        log = { message -> log(message) },
    )
    private val responseDispatcher: ResponseDispatcher = ResponseDispatcher(
        log = { message -> log(message) },
        handlePacket = packetHandler::handle,
        handleAccessComplete = ::handleAccessComplete,
        handleComplexCommandResult = ::handleComplexCommandResult,
        setSessionReady = { ready -> sessionReady = ready },
        connectionState = { connectionState },
        notifyCallbacks = { action -> notifyCallbacks(action) },
        setConnectionState = { state -> publishConnectionState(state) },
        updatePolicyState = { updatePolicyState() },
        isAuthenticated = { isAuthenticated() },
    )

    fun addCallback(callback: ConnectionCallback): String {
        val registry = callbackRegistry
        // The ID joins a counter and a wall-clock time; the counter alone keeps IDs unique within
        // one process.
        val id = "callback_" + (registry.counter as AtomicInteger).incrementAndGet() + "_" + System.currentTimeMillis()
        val entries = registry.entries as CopyOnWriteArrayList<CallbackEntry>
        entries.add(CallbackEntry(id, callback))
        Logger2.log(TAG, " 添加监听器: $id (总数: ${entries.size})")
        return id
    }

    /** 以"连接已断开"失败结束当前及排队中的全部命令。 */
    fun clearCommandQueue() {
        val queue = connection
        val pending = ArrayList<QueuedCommand>()
        // The whole snapshot and clear happens under the queued lock, so a command cannot be added
        // between taking the snapshot and clearing the lists.
        synchronized(queue.queued) {
            queue.current?.let { pending.add(it) }
            pending.addAll(queue.queued)
            pending.addAll(queue.waiting)
            queue.current = null
            queue.queued.clear()
            queue.waiting.clear()
        }
        // Callbacks run outside the lock, so a failure handler that enqueues a new command cannot
        // deadlock, and the new command is not cleared.
        for (command in pending) {
            command.timeoutTask?.let { queue.handler.removeCallbacks(it) }
            command.timeoutTask = null
            val error = CommandError("连接已断开")
            queue.onFailure(command.id, error)
            command.callback?.invoke(error)
        }
        // This is reset after failures are delivered; a handler that reads lastCompleted still
        // sees the previous value.
        queue.lastCompleted = null
    }

    fun enqueueCommand(command: BleCommand) {
        connection.enqueue(command)
    }

    fun acquireSession(owner: String): BleSession {
        val factory: (String) -> BleSession = { id -> BleSession(id, owner, this) }
        val registry = sessionRegistry
        val id = "session_" + owner + "_" + (registry.counter as AtomicInteger).incrementAndGet() + "_" +
            System.currentTimeMillis()
        val session = factory(id)
        val sessions = registry.entries as ConcurrentHashMap<String, Any>
        sessions[id] = session
        val size = sessions.size
        log(" [$owner] Session acquired: $id (total: $size)")
        return session
    }

    fun isAuthenticated(): Boolean {
        return connectionState == ConnectionState.AUTHENTICATED && sessionReady
    }

    fun notifyCallbacks(action: (ConnectionCallback) -> Unit) {
        for (entry in callbackRegistry.entries as CopyOnWriteArrayList<CallbackEntry>) {
            try {
                action(entry.callback)
            } catch (e: Exception) {
                Logger2.error(null, TAG, " 监听器 ${entry.id} 回调异常: ${e.message}")
            }
        }
    }

    fun publishConnectionState(state: ConnectionState) {
        // A callback fires only when either the field or the flow differs from the new state;
        // repeating the same state still refreshes the flows and the policy state.
        val changed = !(connectionState == state && connectionStateFlow.value == state)
        connectionState = state
        val controller = connectionController
        val phase = controller.phase
        val policy = controller.policy
        val callbackCount = (callbackRegistry.entries as CopyOnWriteArrayList<*>).size
        val sessionCount = (sessionRegistry.entries as ConcurrentHashMap<*, *>).size
        log("Connection state=$state phase=$phase policy=$policy callbacks=$callbackCount sessions=$sessionCount")
        // Both CONNECTED and AUTHENTICATED refresh the link timestamp, so a link that stays
        // authenticated keeps the time current on every publish.
        if (state == ConnectionState.CONNECTED || state == ConnectionState.AUTHENTICATED) {
            LinkClock.lastConnectedAt = SystemClock.elapsedRealtime()
        }
        connectionStateFlow.value = state
        // The flow is updated after connectionState is written, because isAuthenticated reads that
        // field together with sessionReady.
        authenticatedFlow.value = isAuthenticated()
        if (changed) {
            notifyCallbacks { it.onConnectionStateChanged(state) }
        }
        updatePolicyState()
    }

    fun updatePolicyState() {
        val demandMode = when (connectionController.policy) {
            LockController.NONE -> DemandMode.NONE
            LockController.PASSIVE -> DemandMode.PASSIVE
            LockController.ACTIVE -> DemandMode.ACTIVE
        }
        val current = policyStateFlow.value
        val updated = current.copy(
            serviceActive = policyStateFlow.value.serviceActive,
            connectionState = connectionState,
            sessionReady = sessionReady,
            tearingDown = connectionController.phase == ConnectionPhase.TEARING_DOWN,
            demandMode = demandMode,
        )
        // Policy listeners are notified only on a real change, so repeated publishes with an equal
        // state stay silent.
        if (updated != policyStateFlow.value) {
            policyStateFlow.value = updated
            notifyCallbacks { it.onPolicyStateChanged(updated) }
        }
    }

    fun publishServiceActive(active: Boolean) {
        // The flow is written directly and then updatePolicyState recomputes the rest; that second
        // pass notifies listeners only if the merged state differs.
        policyStateFlow.value = policyStateFlow.value.copy(serviceActive = active)
        updatePolicyState()
    }

    fun registerConsumer(consumer: BleConsumer, listener: (ByteArray) -> Unit): ConsumerRegistration {
        val registry = consumerRegistry
        val entry = ConsumerEntry((registry.counter as AtomicLong).incrementAndGet(), consumer, listener)
        val entries = registry.entries as CopyOnWriteArrayList<ConsumerEntry>
        // 同一消费者只保留最新的一次注册
        for (existing in entries) {
            if (existing.consumer === consumer) {
                entries.remove(existing)
            }
        }
        entries.add(entry)
        // This unregisters this exact entry, so a later re-registration by the same consumer is
        // not removed by an old handle.
        return ConsumerRegistration { (registry.entries as CopyOnWriteArrayList<*>).remove(entry) }
    }

    fun removeCallback(callbackId: String): Boolean {
        Logger2.log(TAG, " 移除监听器: $callbackId ")
        return (callbackRegistry.entries as CopyOnWriteArrayList<CallbackEntry>).removeIf { it.id == callbackId }
    }

    fun setActiveDemand(active: Boolean) {
        val controller = connectionController
        // The update is posted to the policy handler, so demand changes run on the same thread as
        // the connection steps.
        controller.handler.post { controller.updateDemand(active) }
    }
}
