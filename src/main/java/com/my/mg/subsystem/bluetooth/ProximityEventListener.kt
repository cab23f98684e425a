package com.my.mg.subsystem.bluetooth

import app.bluetooth.manage.ConnectionState

/** 近场管理器（ble.BluetoothManagerHolder）交给数字钥匙服务的事件，在主线程回调。 */
interface ProximityEventListener {
    /** 近场引擎要求解锁（true）或上锁（false）；结果交回 BluetoothManagerHolder.onActionResult。 */
    fun onProximityAction(unlock: Boolean)

    /** 数字钥匙链路状态变化。 */
    fun onLinkStateChanged(state: ConnectionState)

    /** 经蓝牙得知的车辆门锁状态（查询结果或一次解锁/上锁成功）。 */
    fun onVehicleLockChanged(isLocked: Boolean)
}
