/*
 * Listener contract for the vehicle Bluetooth controller covering connection, authentication,
 * command results, vehicle data and RSSI, plus the entry type that stores a registered listener
 * with its id.
 */
package app.bluetooth.manage

import android.bluetooth.BluetoothDevice
import com.my.mg.feature.vehicle.data.model.VehicleHeartBeatData
import com.my.mg.feature.vehicle.data.model.VehicleSafeAlarmData

/**
 * 蓝牙连接与指令事件的监听器，通过 VehicleBleController.addCallback 注册，回调在主线程执行。
 * 每个方法都有空实现，只需覆写关心的事件。
 */
interface BluetoothEventListener {
    /** 蓝牙适配器不存在或未开启。 */
    fun onBluetoothUnavailable() {}

    /** 已从钥匙中的地址得到车辆设备。 */
    fun onDeviceFound(device: BluetoothDevice) {}
    fun onScanComplete(success: Boolean) {}

    /** 已认证的链路意外断开。 */
    fun onPhysicalLinkLost() {}
    fun onAuthenticationSuccess() {}
    /**
     * BluetoothDevice2.connect treats this as a failed round and ends its wait with false.
     */
    fun onAuthenticationFailed(reason: String) {}

    /**
     * Command results use ActionResult; startUnlock reports a missing authentication here as
     * Failure.
     */
    fun onUnlockResult(result: ActionResult) {}
    fun onLockResult(result: ActionResult) {}
    fun onWindowStatusResult(isOpen: Boolean) {}
    fun onLastCmdStatusResult(success: Boolean) {}
    fun onLockStatusResult(isLocked: Boolean) {}
    fun onEngineStatusResult(isRunning: Boolean) {}
    fun onLiftgateResult(result: ActionResult) {}
    fun onDriveCycleResult(result: ActionResult) {}

    fun onVehicleStateChanged(state: Int, stateData: String) {}
    fun onVehicleHeartBeatDataReceived(heartBeatData: VehicleHeartBeatData) {}
    fun onVehicleSafeAlarmReceived(alarmData: VehicleSafeAlarmData) {}

    fun onError(error: String) {}

    /** 已认证链路上的一次 RSSI 读数（dBm），约每 150 ms 一次。 */
    fun onRssiRead(rssi: Int) {}

    /**
     * onRuntimeStateChanged below carries the full snapshot; BluetoothDevice2.connect reads its
     * demandMode and connectionState to detect a withdrawn connection.
     */
    fun onConnectionStateChanged(state: ConnectionState) {}

    /** 连接运行时快照（policyState）变化。 */
    fun onRuntimeStateChanged(snapshot: ConnectionInfo) {}
}

/** 监听器登记项。 */
class CallbackEntry(val id: String, val callback: BluetoothEventListener)
