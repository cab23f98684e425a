/*
 * Passes each BLE write status first to the transport's writeResultHandler together with the
 * owner, then to the caller's callback.
 */
package app.bluetooth.manage

import android.bluetooth.BluetoothDevice
import app.ble.BleCallback
import app.callback.ActionCallback

// 写入结果回调：上报写入状态，并把状态码原样回传给调用方
class WriteResultListener(
    val transport: Transport,
    val owner: String,
    val callback: ActionCallback
) : BleCallback {
    override fun onWriteResult(device: BluetoothDevice, status: Int) {
        transport.writeResultHandler.onWriteResult(status, owner)
        callback.onResult(status)
    }
}
