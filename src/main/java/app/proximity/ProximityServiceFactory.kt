/*
 * Supplies service-level objects on demand, with caseIndex choosing which one. Indexes 0 to 2
 * return the current controller, index 3 builds an MQTT service manager, and any other index
 * builds the dependency bundle wired back to the service. Each call builds a new object. The
 * lambdas passed in read or write service fields when they are called, so the objects see later
 * changes to the controller or manager.
 */
package app.proximity

import com.my.mg.subsystem.bluetooth.service.ProximityService

/**
 * 服务级依赖工厂
 */
internal class ProximityServiceFactory(
    private val service: ProximityService,
    private val caseIndex: Int
) : kotlin.jvm.functions.Function0<Any?> {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> return service.controller
            1 -> return service.controller
            2 -> return service.controller
            3 -> {
                val context = service.applicationContext
                val coroutineScope = service.scope
                // The lambda reads service.controller again on every call, so applyMqttState uses
                // the controller present at that moment.
                return MqttServiceManager(context, coroutineScope) { service.controller }
            }
            else -> {
                val context = service.applicationContext
                val coroutineScope = service.scope
                // A configuration error also leaves the foreground state before stopping, while an
                // initialization error only stops the service.
                return ProximityDependencies(
                    context = context, scope = coroutineScope, bluetoothLifecycleCoordinator = service.lifecycleCoordinator.value,
                    bluetoothManagerProvider = { service.controller }, onBluetoothManagerChanged = { controller -> service.controller = controller },
                    proximityManagerProvider = { service.bluetoothManager }, onProximityManagerChanged = { manager -> service.bluetoothManager = manager },
                    eventListenerProvider = { service.buildProximityEventListener() }, reloadShakeDetector = { service.reloadShakeDetector() },
                    executeTriggerAction = service::executeTriggerAction, startMqttIfConfigured = { service.startMqttIfConfigured() },
                    onConfigurationError = { service.stopForeground(true); service.stopSelf() }, onInitializationError = { service.stopSelf() },
                    onBluetoothRestored = { service.showStatus("数字钥匙运行中", "监听中") }, onBluetoothRestoreFailure = { throwable -> service.showStatus("数字钥匙", "蓝牙恢复失败: ${throwable.message}") }
                )
            }
        }
    }
}
