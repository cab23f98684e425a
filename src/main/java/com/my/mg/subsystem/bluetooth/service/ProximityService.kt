/*
 * Runs the digital-key foreground service. onCreate enters the foreground first and starts MQTT,
 * then obtains the VehicleBleController. Only if that succeeds does it start the Bluetooth
 * lifecycle coordinator, the proximity manager (only while the adapter is on) and the shake
 * detector. Proximity events arrive through the listener built here, and every Bluetooth or
 * network lock and unlock goes through executeTriggerAction. The companion's instance and running
 * fields let other components reach the live service; settings changes are applied on the main
 * thread through runAction.
 */
package com.my.mg.subsystem.bluetooth.service

import android.app.Service
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import app.bluetooth.manage.ActionResult
import app.bluetooth.manage.BleKeyMissingException
import app.bluetooth.manage.ConnectionState
import app.bluetooth.manage.VehicleBleController
import app.island.DynamicIslandController
import app.island.IslandWindowController
import app.lockstate.DistanceSource
import app.motion.ShakeDetector
import app.notify.NotificationHelper
import app.proximity.BluetoothLifecycleCoordinator
import app.proximity.EasingCurves
import app.proximity.EventTriggerHandler
import app.proximity.LinearCurves
import app.proximity.MqttServiceManager
import app.proximity.ProximityServiceFactory
import app.proximity.ProximityNotifier
import app.proximity.ProximityServiceProvider
import app.proximity.ProximityStateHandler
import app.proximity.ProximityValueProvider
import app.alert.ui.StateProvider
import app.sync.ConfigRepository
import app.sync.NameTimeSync
import app.sync.PreferenceKeys
import ble.BluetoothManagerHolder
import com.my.mg.platform.worker.startControlWorker
import com.my.mg.subsystem.bluetooth.ProximityEventListener
import com.my.mg.subsystem.parkingalert.ParkingAlertActivity
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.AppLogger
import notification.NotificationIslandManager

/**
 * 数字钥匙前台服务（connectedDevice 类型），运行期间常驻通知（id 2001），通知显示钥匙状态。
 * 用存储的蓝牙钥匙保持到车辆的链路：车辆靠近时解锁、远离时上锁（近场管理器），摇一摇切换解锁/上锁，
 * 跟随系统蓝牙开关。没有蓝牙钥匙时提示后停止。
 */
class ProximityService : Service() {

    /**
     * Main.immediate runs launches already on the main thread without re-dispatching;
     * SupervisorJob keeps one failed launch from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @Volatile
    var controller: VehicleBleController? = null

    /** 近场管理器；蓝牙关闭期间为 null。 */
    @Volatile
    var bluetoothManager: BluetoothManagerHolder? = null

    /** 灵动岛；由灵动岛部分设置。 */
    @Volatile
    var islandManager: NotificationIslandManager? = null

    /** 摇一摇互斥：同一时间只执行一次。 */
    val triggerInProgress = AtomicBoolean(false)

    @Volatile
    var lastTriggerTime = 0L

    /**
     * Declared as Lazy rather than through a delegate, so onDestroy can test isInitialized instead
     * of creating the coordinator only to stop it.
     */
    internal val lifecycleCoordinator: Lazy<BluetoothLifecycleCoordinator> =
        lazy { ProximityValueProvider(this, 7).invoke() as BluetoothLifecycleCoordinator }
    internal val eventHandler: Lazy<EventTriggerHandler> =
        lazy { ProximityServiceProvider(this, 5).invoke() as EventTriggerHandler }
    /**
     * Resolved on first use; executeTriggerAction calls its perform for every Bluetooth lock or
     * unlock.
     */
    private val actionExecutor by lazy { ProximityServiceProvider(this, 3).invoke() as EasingCurves }
    /**
     * Invoked as a function. startProximity calls it before starting the manager, and
     * onSettingsChanged calls it only while a manager exists.
     */
    private val applyProximitySettings by lazy { ProximityServiceProvider(this, 4).invoke() as LinearCurves }
    private val notifier by lazy { ProximityValueProvider(this, 6).invoke() as ProximityNotifier }
    private val mainHandler = Handler(Looper.getMainLooper())
    private var shakeDetector: ShakeDetector? = null

    /** MQTT 远程指令；蓝牙上锁/解锁用数字钥匙的控制器 [controller]（没有蓝牙钥匙时为空）。 */
    private val mqttServiceManager by lazy { ProximityServiceFactory(this, 3).invoke() as MqttServiceManager }

    /**
     * The service is only started, never bound; returning null refuses binding.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // startForegroundService 启动后必须尽快进入前台
        ServiceCompat.startForeground(
            this,
            NOTIFICATION_ID,
            NotificationHelper.buildNotification(this, "数字钥匙运行中", "监听中"),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
        )
        // Published before the key check, so instance and running are set even when the service
        // goes on to stop itself; onDestroy resets them.
        instance = this
        running = true
        islandManager = IslandWindowController(this)
        // MQTT starts before the key check, so it runs even when no Bluetooth key exists.
        startMqttIfConfigured()
        AppLogger.info(TAG, "数字钥匙服务已启动")
        val c = try {
            VehicleBleController.getInstance(this)
        } catch (e: BleKeyMissingException) {
            AppLogger.warn(TAG, "无法启动数字钥匙: ${e.message}")
            NotificationHelper.showNotification(this, "数字钥匙", e.message.orEmpty(), false, null)
            // 停止前台并结束服务
            ProximityServiceProvider(this, 0).invoke()
            // Returning here skips the coordinator, proximity and shake setup entirely, leaving
            // controller null.
            return
        }
        controller = c
        lifecycleCoordinator.value.start()
        // A missing BluetoothManager or adapter counts as disabled, which only shows the
        // Bluetooth-off status.
        val adapter = (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        if (adapter?.isEnabled == true) startProximity() else handleBluetoothDisabled()
        // Shake detection is set up whatever the adapter state is.
        reloadShakeDetector()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.info(TAG, "数字钥匙服务收到启动请求, action=${intent?.action}")
        // Any other intent, including the null one a sticky restart delivers, is only logged.
        if (intent?.action == ACTION_ACKNOWLEDGE_PARKING_ALERT) {
            acknowledgeParkingAlert(intent.getStringExtra(ParkingAlertActivity.EXTRA_FINGERPRINT).orEmpty())
        }
        // Asks the system to recreate the service after it is killed; the recreated service gets a
        // null intent here.
        return START_STICKY
    }

    /** 违停提醒已确认：不再有待确认的提醒，记下它的指纹与确认时间（NameTimeSync）。 */
    fun acknowledgeParkingAlert(fingerprint: String) {
        // Clearing the flow first updates observers at once; the acknowledgement record is written
        // afterwards on IO.
        StateProvider.textFlow.value = null
        scope.launch(Dispatchers.IO) {
            ConfigRepository.get(applicationContext).api.edit(NameTimeSync(fingerprint, System.currentTimeMillis(), null))
        }
    }

    override fun onDestroy() {
        running = false
        // The identity check keeps an older instance's onDestroy from clearing a newer instance.
        if (instance === this) instance = null
        shakeDetector?.stop()
        shakeDetector = null
        if (lifecycleCoordinator.isInitialized()) lifecycleCoordinator.value.stop()
        bluetoothManager?.stop()
        bluetoothManager = null
        notifier.cancelNotification()
        // The scope is cancelled only after stopMqtt completes, so the cancel cannot cut the stop
        // call short.
        scope.launch(Dispatchers.IO) { mqttServiceManager.stopMqtt() }.invokeOnCompletion { scope.cancel() }
        AppLogger.info(TAG, "数字钥匙服务已停止")
        super.onDestroy()
    }

    /** 按设置启动 MQTT：开启（is_mqtt_enabled）且填了私钥时重新连接，否则断开。 */
    fun startMqttIfConfigured() {
        scope.launch(Dispatchers.IO) {
            val repo = ConfigRepository.get(applicationContext)
            // Waits for the settings to load before reading them.
            repo.sync()
            // Always stops first. A repeated call after a settings change restarts MQTT with the
            // new values, or leaves it stopped when it is disabled or the private key is blank.
            mqttServiceManager.stopMqtt()
            if (repo.api.readValue(PreferenceKeys.isMqttEnabledKey, false) as Boolean && repo.getMqttPrivateKey().isNotBlank()) {
                mqttServiceManager.startMqtt()
            }
        }
    }

    private fun startProximity() {
        // Needs the controller from onCreate and refuses a second manager; e.g. a repeated
        // Bluetooth-on event while a manager exists does nothing.
        val c = controller ?: return
        if (bluetoothManager != null) return
        val manager = BluetoothManagerHolder(c, buildProximityEventListener())
        ProximityStateHandler(this, 0).invoke(manager)
        applyProximitySettings()
        // start comes last, after the handler call and the settings, so connecting begins only
        // once they are in place.
        manager.start()
    }

    /** 更新常驻通知的内容；开启了灵动岛时也在灵动岛显示。 */
    fun showStatus(title: String, text: String) {
        // A SecurityException from posting is logged, and the island is still updated.
        try {
            NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, NotificationHelper.buildNotification(this, title, text))
        } catch (e: SecurityException) {
            AppLogger.logError(e, TAG, "更新通知失败")
        }
        DynamicIslandController.getInstance(this).show(title, text)
    }

    /** 在主线程执行一个动作。 */
    fun runAction(action: Runnable) {
        // post always queues, even when called on the main thread, so the action runs after the
        // current message.
        mainHandler.post(action)
    }

    fun onBluetoothEnabled() {
        try {
            // Any exception from starting proximity or the follow-up call goes to
            // ProximityStateHandler instead of propagating.
            startProximity()
            ProximityValueProvider(this, 1).invoke()
        } catch (e: Exception) {
            ProximityStateHandler(this, 1).invoke(e)
        }
    }

    fun handleBluetoothDisabled() {
        // Stopping the manager cancels its reconnects; nulling it lets startProximity build a
        // fresh one when Bluetooth comes back.
        bluetoothManager?.stop()
        bluetoothManager = null
        showStatus("数字钥匙运行中", "蓝牙已关闭")
    }

    /** 按设置开关摇一摇检测（shake_unlock 与灵敏度）。 */
    fun reloadShakeDetector() {
        // The running detector is always stopped first, so a disabled setting leaves none running.
        shakeDetector?.stop()
        shakeDetector = null
        val repo = ConfigRepository.get(this)
        if (!(repo.api.readValue(PreferenceKeys.isShakeUnlockEnabledKey, false) as Boolean)) return
        // Read as Number so an Int or Long stored value both work; the default is 1 when the value
        // is unset.
        val sensitivity = (repo.api.readValue(PreferenceKeys.shakeSensitivityKey, 1) as Number).toInt()
        val detector = ShakeDetector(this, sensitivity) { ProximityValueProvider(this, 3).invoke() }
        // When start returns false, shakeDetector stays null, so onDestroy and later reloads have
        // nothing to stop.
        if (detector.start()) shakeDetector = detector else AppLogger.warn(TAG, "设备没有加速度计，摇一摇不可用")
    }

    fun buildProximityEventListener(): ProximityEventListener = object : ProximityEventListener {
        override fun onProximityAction(unlock: Boolean) {
            // Proximity actions always go over Bluetooth, and their failures show in the
            // notification.
            scope.launch { executeTriggerAction(unlock, false, "近场", true) }
        }

        override fun onLinkStateChanged(state: ConnectionState) {
            // Only AUTHENTICATED counts as connected; CONNECTED and every other state show the
            // listening text.
            showStatus("数字钥匙运行中", if (state == ConnectionState.AUTHENTICATED) "已连接车辆" else "监听中")
        }

        override fun onVehicleLockChanged(isLocked: Boolean) {
            showStatus("数字钥匙运行中", if (isLocked) "车辆已上锁" else "车辆已解锁")
        }
    }

    /**
     * 执行一次解锁（[unlock]）或上锁：[viaNetwork] 为 true 时下发网络远控指令，否则经蓝牙执行并把结果交回近场引擎。
     * [source] 记入日志与提示；[showResult] 为 true 时失败原因显示在常驻通知中。
     */
    suspend fun executeTriggerAction(unlock: Boolean, viaNetwork: Boolean, source: String, showResult: Boolean) {
        val label = if (unlock) "解锁" else "上锁"
        AppLogger.info(TAG, "$source 触发$label (${if (viaNetwork) "网络" else "蓝牙"})")
        if (viaNetwork) {
            // The network path does not wait for the worker. The follower gets the target state
            // right away, and unlock true becomes isLocked false.
            startControlWorker(if (unlock) "com.my.mg.action.UNLOCK" else "com.my.mg.action.LOCK", applicationContext)
            bluetoothManager?.onLockStateChanged(!unlock, DistanceSource.ShakeNet)
            return
        }
        val result = actionExecutor.perform(unlock, source)
        // The engine gets only a success flag, so Failure and NoResponse both count as failed.
        bluetoothManager?.onActionResult(unlock, result == ActionResult.Success)
        if (showResult && result != ActionResult.Success) {
            // e.g. a proximity unlock with NoResponse shows "近场解锁 失败: 车辆蓝牙未响应指令".
            val reason = when (result) {
                is ActionResult.Failure -> result.message
                ActionResult.NoResponse -> "车辆蓝牙未响应指令"
                else -> result.toString()
            }
            showStatus("数字钥匙运行中", "$source$label 失败: $reason")
        }
    }

    companion object {
        private const val TAG = "ProximityService"
        const val NOTIFICATION_ID = 2001

        /** 违停提醒全屏页的“确认”：带着提醒指纹（ParkingAlertActivity.EXTRA_FINGERPRINT）启动本服务。 */
        const val ACTION_ACKNOWLEDGE_PARKING_ALERT = "com.my.mg.action.ACKNOWLEDGE_PARKING_ALERT"

        /** 服务是否在运行（isRunning 为同一标志）。 */
        @JvmField
        @Volatile
        var running = false

        val isRunning: Boolean get() = running

        @JvmField
        @Volatile
        var instance: ProximityService? = null

        /** 服务其余通知（灵动岛等）的 id 来源。 */
        @JvmField
        val notificationIdGenerator = AtomicInteger(NOTIFICATION_ID + 1)

        /** 设置改动后，运行中的服务按新设置重载摇一摇、MQTT 与近场阈值。 */
        @JvmStatic
        fun onSettingsChanged(context: Context) {
            // Does nothing when no service is running; otherwise the reload is posted to the main
            // thread.
            val service = instance ?: return
            AppLogger.info(TAG, "设置已更新，重新应用 (${context.packageName})")
            service.runAction {
                service.reloadShakeDetector()
                service.startMqttIfConfigured()
                // Applied only while a manager exists; startProximity applies the settings itself
                // when Bluetooth comes back.
                if (service.bluetoothManager != null) service.applyProximitySettings()
            }
        }
    }
}
