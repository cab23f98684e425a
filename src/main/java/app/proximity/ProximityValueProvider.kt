/*
 * Reads service fields, builds helpers and runs the shake trigger, with caseIndex selecting the
 * branch. Index 3 is the shake path. It applies a 3000 ms debounce, takes the triggerInProgress
 * flag, then starts either a Bluetooth event trigger or an MQTT action, depending on the stored
 * connection type.
 */
package app.proximity

import actions.ShakeTriggerAction
import logging.AppLogger
import com.my.mg.subsystem.bluetooth.service.ProximityService
import kotlinx.coroutines.launch
import app.sync.ConfigRepository
import app.sync.ConnectionType

private const val TAG = "ProximityService"

/**
 * 服务取值与摇一摇触发
 */
internal class ProximityValueProvider(
    private val service: ProximityService,
    private val caseIndex: Int
) : kotlin.jvm.functions.Function0<Any?> {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> return service.bluetoothManager
            1 -> {
                service.showStatus("数字钥匙运行中", "监听中")
            }
            2 -> return service.islandManager
            3 -> {
                val atomicBoolean = service.triggerInProgress
                // Example: with lastTriggerTime at 0, a shake at 2500 ms does nothing and one at
                // 3000 ms passes. The time is stamped even when the busy check below rejects the
                // shake, so that shake also restarts the window.
                if (System.currentTimeMillis() - service.lastTriggerTime >= 3000L) {
                    service.lastTriggerTime = System.currentTimeMillis()
                    // Only one trigger runs at a time; the flag is released by the completion
                    // handler on the Bluetooth path.
                    if (!atomicBoolean.compareAndSet(false, true)) {
                        AppLogger.warn(TAG, "摇一摇拦截: 上一个任务尚未完成")
                    } else {
                        try {
                            val config = ConfigRepository.PreferencesFactory.create(service)
                            when (config.getConnectionType()) {
                                ConnectionType.BLUETOOTH -> {
                                    // ProximityCallbackHandler with index 1 clears
                                    // triggerInProgress whenever it is invoked.
                                    val onCompleted = ProximityCallbackHandler(service, 1)
                                    val eventHandler = service.eventHandler.value
                                    // launch returns at once, so invoke does not wait for the
                                    // trigger to finish.
                                    eventHandler.scope.launch { eventHandler.runEventTrigger(onCompleted) }
                                }
                                ConnectionType.MQTT ->
                                    service.runAction(ShakeTriggerAction(5, service))
                            }
                        } catch (e: Throwable) {
                            // If reading the config or starting the action throws, the flag is
                            // released so later shakes are not blocked, and the error still
                            // reaches the caller.
                            atomicBoolean.set(false)
                            throw e
                        }
                    }
                }
            }
            4 -> return service.controller
            5 -> return service.controller
            6 -> {
                val context = service.applicationContext
                val islandProvider = { service.islandManager }
                // The id generator comes from ProximityService itself, not from this instance, so
                // all notifiers built here share it.
                val generator = ProximityService.notificationIdGenerator
                return ProximityNotifier(context, islandProvider, generator)
            }
            else -> {
                val bluetoothManagerProvider = { service.controller }
                val onBluetoothEnabled = { service.onBluetoothEnabled() }
                val onBluetoothDisabled = { service.handleBluetoothDisabled() }
                return BluetoothLifecycleCoordinator(service, bluetoothManagerProvider, onBluetoothEnabled, onBluetoothDisabled)
            }
        }
        // Branches 1 and 3 produce no value and end here with Unit.
        return Unit
    }
}
