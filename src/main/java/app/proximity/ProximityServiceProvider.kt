/*
 * Maps caseIndex to one service action or component. Index 0 leaves the foreground and stops the
 * service, indexes 1 and 2 return the controller and the Bluetooth manager, and higher indexes
 * build helpers bound to the service. Each call builds a fresh helper, and its lambdas read or set
 * the service fields at call time.
 */
package app.proximity

import app.bluetooth.manage.VehicleBleController
import com.my.mg.subsystem.bluetooth.service.ProximityService

/**
 * 服务组件提供者
 */
internal class ProximityServiceProvider(
    private val service: ProximityService,
    private val caseIndex: Int
) : kotlin.jvm.functions.Function0<Any?> {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // stopForeground(true) also removes the foreground notification before stopSelf
                // ends the service.
                service.stopForeground(true)
                service.stopSelf()
                // Unit is returned because the Function0<Any?> contract requires a value.
                return Unit
            }
            1 -> return service.controller
            2 -> return service.bluetoothManager
            3 -> {
                val context = service.applicationContext
                val coroutineScope = service.scope
                val bluetoothManagerProvider = { service.controller }
                return EasingCurves(context, coroutineScope, bluetoothManagerProvider)
            }
            4 -> {
                val context = service.applicationContext
                val getbluetoothManager = { service.bluetoothManager }
                return LinearCurves(context, getbluetoothManager)
            }
            else -> {
                val context = service.applicationContext
                val coroutineScope = service.scope
                val controllerProvider = { service.controller }
                // This setter lets the trigger handler replace the service's controller.
                val onControllerChanged = { controller: VehicleBleController -> service.controller = controller }
                return EventTriggerHandler(context, coroutineScope, controllerProvider, onControllerChanged)
            }
        }
    }
}
