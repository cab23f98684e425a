/*
 * Process-wide controller for the vehicle's Bluetooth key link. It reads the key from
 * configuration, derives the Booking ID, and wires together a connection policy controller,
 * command queue, link watcher, packet handler and response dispatcher through lambdas that read
 * its fields at call time. Transport events of each attempt are posted to the main handler and
 * dropped unless their generation is current; notifications go to registered consumers and then to
 * the dispatcher, whose replies are written back. Each state change passes through
 * publishConnectionState into the StateFlows and the registered callbacks. initialize must run
 * before any other use, because context, bookingId and configRepo are lateinit; getInstance does
 * this.
 */
package app.bluetooth.manage

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.bluetooth.manage.ActionResult.Failure as CommandError
import app.bluetooth.manage.BluetoothDevice2 as BleSession
import app.bluetooth.manage.BluetoothEventListener as ConnectionCallback
import app.callback.ActionCallback
import app.control.AppViewModelFactoryCompanion
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import com.my.mg.subsystem.bluetooth.model.VehicleBleCommand
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex as MutexLock
import logging.AppLogger as Logger2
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
            // The key is read twice: its secret becomes the token, and the whole key supplies the
            // Booking ID reference and the T-Box address.
            controller.keyToken = repo.getBluetoothKey()?.secretKey
            controller.bookingKey = controller.configRepo.getBluetoothKey()
            controller.featureEnabled =
                controller.configRepo.api.readValue(PreferenceKeys.isUseBluetoothKey, false) as Boolean
            val manager = controller.context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val adapter = manager?.adapter
            controller.bluetoothAdapter = adapter
            // A missing or disabled adapter is reported to callbacks but does not stop
            // initialization; the Booking ID is still computed and the key still checked.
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
            // The throw comes after bookingId is set, so the reset and state publishing below are
            // skipped; through getInstance the instance stays null and the next call builds a
            // fresh controller.
            if (token == null || token.isBlank() || controller.bookingKey == null) {
                throw BleKeyMissingException("不存在蓝牙钥匙，请确认车辆是否拥有蓝牙钥匙")
            }
            controller.connectionController.reset()
            controller.publishServiceActive(false)
            controller.publishConnectionState(ConnectionState.DISCONNECTED)
        }

        /** 控制器单例；首次取用时初始化，没有蓝牙钥匙时抛出 [BleKeyMissingException]。 */
        @JvmStatic
        fun getInstance(context: Context): VehicleBleController =
            instance ?: synchronized(this) {
                instance ?: VehicleBleController().also {
                    initialize(it, context)
                    instance = it
                }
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

    /**
     * Session ids map to BleSession objects; the counter together with the clock keeps the ids
     * distinct.
     */
    private val sessionRegistry = Registry(AtomicInteger(), ConcurrentHashMap<String, Any>())

    /**
     * 连接回调注册表
     */
    private val callbackRegistry = Registry(AtomicInteger(), CopyOnWriteArrayList<CallbackEntry>())
    private val consumerRegistry =
        Registry(AtomicLong(), CopyOnWriteArrayList<ConsumerEntry>())
    private val listenerCallbacks = CopyOnWriteArraySet<ActionCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Every provider is a lambda, so lateinit fields and packetHandler, which is declared further
     * down, are read only when the controller calls them, after construction and initialize.
     */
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

    /**
     * Milliseconds the link watcher waits on a passive attempt before reporting it as failed.
     */
    private val PASSIVE_CONNECT_TIMEOUT_MS: Long = 10000L

    /**
     * The queue is built on first use of connection, and its readiness check is isAuthenticated.
     */
    private val connectionLazy = lazy {
        CommandQueue(
            handler = mainHandler,
            connectionStateProvider = { connectionState },
            isCommandReadyProvider = { isAuthenticated() },
            transportProvider = { connectionController.transport },
            userIdProvider = { configRepo.getFirmwareVersion() },
            notifyResult = ::notifyCommandResult,
            log = Logger2.Tagged(TAG),
        )
    }
    val connection: CommandQueue get() = connectionLazy.value

    /** 被动连接超时监视与已认证期间的 RSSI 轮询。 */
    private val linkWatcher: ElectricityUiState =
        ElectricityUiState(
            mainHandler = mainHandler,
            connectionState = { connectionState },
            bookingId = { bookingId },
            transportProvider = { connectionController.transport },
        )
    /**
     * Packet handling reports authentication failure through resetAndReconnect and can also set
     * the connection state directly.
     */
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
    /**
     * In this class only the dispatcher can set sessionReady to true; every other path here only
     * clears it.
     */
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
        // Example: the third registration gets an id such as callback_3_ followed by the current
        // time in milliseconds; removeCallback needs that id.
        val id = "callback_" + (registry.counter as AtomicInteger).incrementAndGet() + "_" + System.currentTimeMillis()
        val entries = registry.entries as CopyOnWriteArrayList<CallbackEntry>
        entries.add(CallbackEntry(id, callback))
        Logger2.log(TAG, " 添加监听器: $id (总数: ${entries.size})")
        return id
    }

    /** 以"连接已断开"失败结束当前及排队中的全部命令。 */
    fun clearCommandQueue() {
        val queue = connection
        val pending = ArrayList<CommandRequest>()
        // The whole snapshot and clear happens under the pendingQueue lock, so a command cannot be
        // added between taking the snapshot and clearing the lists.
        synchronized(queue.pendingQueue) {
            queue.currentRequest?.let { pending.add(it) }
            pending.addAll(queue.pendingQueue)
            pending.addAll(queue.bufferedQueue)
            queue.currentRequest = null
            queue.pendingQueue.clear()
            queue.bufferedQueue.clear()
        }
        // Failures are delivered outside the lock in this order: the current request, then the
        // pending commands, then the buffered ones. Each command has its timeout removed first,
        // then the listener result and the command's own callback are notified.
        for (command in pending) {
            command.timeoutRunnable?.let { queue.handler.removeCallbacks(it) }
            command.timeoutRunnable = null
            val error = CommandError("连接已断开")
            queue.notifyResult(command.command, error)
            command.callback?.onResult(error)
        }
        // This is reset after failures are delivered; a handler that reads lastSentCommand still
        // sees the previous value.
        queue.lastSentCommand = null
    }

    fun enqueueCommand(command: VehicleBleCommand, callback: ActionCallback?, next: VehicleBleCommand?, owner: String) {
        connection.enqueue(command, callback, next, owner, false)
    }

    fun acquireSession(owner: String): BleSession {
        // Example: owner map with counter value 2 gives session_map_2_ plus the time; the session
        // is registered before it is returned, so releaseSession can find it.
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
        // AUTHENTICATED alone is not enough: sessionReady must also have been set by the response
        // dispatcher, and a new attempt, a lost link or an authentication failure clears it.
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
        // changed is false only when both the field and the flow already hold the new state; even
        // then only the callback notice is skipped, while logging, flows and policy state still
        // update.
        val changed = !(connectionState == state && connectionStateFlow.value == state)
        connectionState = state
        val controller = connectionController
        val phase = controller.phase
        val policy = controller.policy
        val callbackCount = (callbackRegistry.entries as CopyOnWriteArrayList<*>).size
        val sessionCount = (sessionRegistry.entries as ConcurrentHashMap<*, *>).size
        log("Connection state=$state phase=$phase policy=$policy callbacks=$callbackCount sessions=$sessionCount")
        // LinkClock keeps the elapsed-realtime moment at which the link was last seen connected or
        // authenticated.
        if (state == ConnectionState.CONNECTED || state == ConnectionState.AUTHENTICATED) {
            LinkClock.lastConnectedAt = SystemClock.elapsedRealtime()
        }
        connectionStateFlow.value = state
        // This is computed after the field is assigned, so the flow reflects the new state.
        authenticatedFlow.value = isAuthenticated()
        if (changed) {
            notifyCallbacks { it.onConnectionStateChanged(state) }
        }
        updatePolicyState()
    }

    /**
     * The default keeps the current serviceActive, so a call without an argument only refreshes
     * the other fields.
     */
    fun updatePolicyState(serviceActive: Boolean = policyStateFlow.value.serviceActive) {
        val demandMode = when (connectionController.policy) {
            LockController.NONE -> DemandMode.NONE
            LockController.PASSIVE -> DemandMode.PASSIVE
            LockController.ACTIVE -> DemandMode.ACTIVE
        }
        val current = policyStateFlow.value
        val updated = current.copy(
            serviceActive = serviceActive,
            connectionState = connectionState,
            sessionReady = sessionReady,
            tearingDown = connectionController.phase == ConnectionPhase.TEARING_DOWN,
            demandMode = demandMode,
        )
        // Only a real difference is emitted and passed to onRuntimeStateChanged, so repeated calls
        // that bring nothing new stay silent.
        if (updated != policyStateFlow.value) {
            policyStateFlow.value = updated
            notifyCallbacks { it.onRuntimeStateChanged(updated) }
        }
    }

    fun publishServiceActive(active: Boolean) {
        // The flag goes through updatePolicyState with the rest, so a change to it alone is
        // compared and notified like any other.
        updatePolicyState(active)
    }

    fun registerConsumer(consumer: BleConsumer, listener: (ByteArray) -> Unit): ConsumerRegistration {
        val registry = consumerRegistry
        // Each entry gets a fresh counter value, so the returned registration removes only this
        // entry and leaves any later registration of the same consumer in place.
        val entry = ConsumerEntry((registry.counter as AtomicLong).incrementAndGet(), consumer, listener)
        val entries = registry.entries as CopyOnWriteArrayList<ConsumerEntry>
        // 同一消费者只保留最新的一次注册
        for (existing in entries) {
            if (existing.consumer === consumer) {
                entries.remove(existing)
            }
        }
        entries.add(entry)
        return ConsumerRegistration { (registry.entries as CopyOnWriteArrayList<*>).remove(entry) }
    }

    /**
     * Returns true if an entry with that id was present.
     */
    fun removeCallback(callbackId: String): Boolean {
        Logger2.log(TAG, " 移除监听器: $callbackId ")
        return (callbackRegistry.entries as CopyOnWriteArrayList<CallbackEntry>).removeIf { it.id == callbackId }
    }

    fun setActiveDemand(active: Boolean) {
        val controller = connectionController
        // Demand changes always run on the main handler, like the transport events.
        controller.handler.post { controller.updateDemand(active) }
    }

    /**
     * 向车辆查询门锁状态（帧见 [BleGateConstants]），结果经 onLockStatusResult 通知；
     * 业务通道未就绪或写入未能发起时返回 false。
     */
    fun queryLockStatus(): Boolean {
        if (!isAuthenticated()) return false
        val hex = VehicleBleCommand.QUERY_LOCK_STATUS.command
        // Every two hex characters become one byte, so a string of length 2n yields n bytes; for
        // example "0A1B" gives 0x0A and 0x1B.
        val payload = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        val frame = BleGateConstants.frame(BleGateConstants.TYPE_STATUS_QUERY, payload)
        // A missing transport and a send that does not return true both give false.
        return connectionController.transport?.send("queryLockStatus", frame) == true
    }

    /** 会话关闭：移出登记表；没有会话再需要链路时释放连接需求。 */
    fun releaseSession(id: String) {
        val sessions = sessionRegistry.entries
        sessions.remove(id)
        log(" Session released: $id (total: ${sessions.size})")
        // none is true on an empty registry, so releasing the last session also drops active
        // demand.
        if (sessions.values.none { (it as BleSession).wantsLink }) setActiveDemand(false)
    }

    /** 钥匙中的 T-Box 地址（可不带冒号）对应的车辆设备。 */
    private fun resolveVehicleDevice(adapter: BluetoothAdapter): BluetoothDevice? {
        val raw = bookingKey?.tboxMac?.trim()?.uppercase(Locale.ROOT) ?: return null
        // Twelve characters without colons are split into pairs, so a1b2c3d4e5f6 becomes
        // A1:B2:C3:D4:E5:F6; any other form is checked as given.
        val mac = if (raw.length == 12 && ':' !in raw) raw.chunked(2).joinToString(":") else raw
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            log("钥匙中的车辆蓝牙地址无效: $raw")
            return null
        }
        val device = adapter.getRemoteDevice(mac)
        // Callbacks hear of the device on every successful resolve, not only the first.
        notifyCallbacks { it.onDeviceFound(device) }
        return device
    }

    /** 一轮连接的传输层事件，转到主线程按代数处理。 */
    private fun createNordicListener(session: ConnectionSession): TransportListener {
        // Every event is posted to the main handler, and the posted work checks the captured
        // generation, so events of a replaced attempt are ignored.
        val controller = session.controller
        val generation = session.generation
        val handler = controller.handler
        return object : TransportListener {
            override fun onConnecting() {
                handler.post(ConnectionStepTask(session, 1))
            }

            override fun onConnected() {
                handler.post(ConnectionStepTask(session, 0))
            }

            override fun onReady() {
                handler.post {
                    if (!controller.isCurrentGeneration(generation)) return@post
                    // The Booking ID goes out as ASCII in a TYPE_BOOKING_ID frame, and the
                    // AUTHENTICATING step runs only when the send returned true.
                    val frame = BleGateConstants.frame(BleGateConstants.TYPE_BOOKING_ID, bookingId.toByteArray(Charsets.US_ASCII))
                    if (controller.transport?.send("bookingId", frame) == true) ConnectionStepTask(session, 2).run()
                }
            }

            override fun onNotification(value: ByteArray) {
                handler.post {
                    if (!controller.isCurrentGeneration(generation)) return@post
                    // Every consumer sees each notification of the current generation before
                    // dispatch; a non-null reply from the dispatcher is written back as
                    // authResponse, whose failure OperationFailureTask leaves to authentication.
                    for (entry in consumerRegistry.entries) entry.listener(value)
                    val reply = responseDispatcher.dispatch(value) ?: return@post
                    controller.transport?.send("authResponse", reply)
                }
            }

            override fun onRssi(rssi: Int, status: Int) {
                handler.post {
                    if (!controller.isCurrentGeneration(generation)) return@post
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        notifyCallbacks { it.onRssiRead(rssi) }
                    } else {
                        log("RSSI 读取失败: status=$status")
                    }
                    // The link watcher is told that the read finished, whether it succeeded or
                    // not.
                    linkWatcher.onRssiFinished()
                }
            }

            override fun onOperationFailed(operation: String, status: Int) {
                handler.post(OperationFailureTask(session, operation, status))
            }

            override fun onDisconnected(status: Int) {
                // The controller receives the loss of the link together with this listener's
                // generation.
                handler.post { controller.onLinkLost(generation, status) }
            }
        }
    }

    /** 链路拆除时停止被动连接超时监视与 RSSI 轮询。 */
    private fun stopRssiReading() {
        linkWatcher.stop()
        linkWatcher.stopRssiReading()
    }

    private fun handlePhysicalLinkLost() {
        // A lost link clears session readiness before callbacks are told.
        sessionReady = false
        notifyCallbacks { it.onPhysicalLinkLost() }
    }

    private fun notifyConnectionAttemptStarted(generation: Int) {
        sessionReady = false
        log("连接尝试开始: generation=$generation")
        // Only passive attempts are timed here; ConnectionStepTask calls this once per generation,
        // and the timeout reports failure for the generation that started it.
        if (connectionController.policy == LockController.PASSIVE) {
            linkWatcher.watch(PASSIVE_CONNECT_TIMEOUT_MS) {
                connectionController.onPassiveFailed(generation, "被动连接超时")
            }
        }
    }

    /** 一轮连接（含其后的已认证链路）结束。 */
    private fun notifyConnectionAttemptEnded(generation: Int) {
        sessionReady = false
        linkWatcher.stop()
        log("连接尝试结束: generation=$generation")
    }

    /** 认证失败：通知监听器，拆掉当前链路，仍有需求时重连。 */
    private fun resetAndReconnect(reason: String) {
        // sessionReady is cleared before callbacks run, so none of them sees the old session as
        // authenticated.
        sessionReady = false
        notifyCallbacks { it.onAuthenticationFailed(reason) }
        connectionController.restartAttempt(reason)
    }

    /** 业务通道就绪：结束协议建立超时，把认证期间暂存的指令转入发送队列。 */
    private fun handleAccessComplete() {
        val controller = connectionController
        // Clears the timeout armed by ConnectionStepTask on connect, together with
        // pendingGeneration, then replaces the passive watch with RSSI polling.
        controller.cancelTasks()
        controller.pendingGeneration = null
        controller.phase = ConnectionPhase.AUTHENTICATED
        linkWatcher.stop()
        linkWatcher.startRssiReading()
        val queue = connection
        // Buffered commands are appended behind those already pending, under the pendingQueue
        // lock, and sending starts after the lock is released.
        synchronized(queue.pendingQueue) {
            queue.pendingQueue.addAll(queue.bufferedQueue)
            queue.bufferedQueue.clear()
        }
        queue.sendNext()
    }

    /** 车辆回复的指令结果：与发送中的指令对应时结束它。 */
    private fun handleComplexCommandResult(type: RequestType, status: Int) {
        val queue = connection
        val current = synchronized(queue.pendingQueue) { queue.currentRequest }
        // A result that arrives with no current request, or for another command, is logged and
        // leaves the queue untouched.
        if (current == null || current.command != type.command) {
            log("指令结果与发送中的指令不符: $type current=${current?.command}")
            return
        }
        // Status 0 completes the current request as Success, and any other status completes it as
        // a failure that carries that status.
        queue.completeCurrent(if (status == 0) ActionResult.Success else CommandError("车辆执行失败 (status=$status)"))
    }

    /** 指令结果按指令类型通知监听器。 */
    private fun notifyCommandResult(command: VehicleBleCommand, result: ActionResult) {
        // Four commands map to their own callbacks; all others are only logged.
        when (command) {
            VehicleBleCommand.BASE_DOOR_UNLOCK -> notifyCallbacks { it.onUnlockResult(result) }
            VehicleBleCommand.BASE_DOOR_LOCK -> notifyCallbacks { it.onLockResult(result) }
            VehicleBleCommand.BASE_BOOT_UNLOCK -> notifyCallbacks { it.onLiftgateResult(result) }
            VehicleBleCommand.BASE_DRIVE_CYCLE -> notifyCallbacks { it.onDriveCycleResult(result) }
            else -> log("指令结果: ${command.desc} -> $result")
        }
    }
}
