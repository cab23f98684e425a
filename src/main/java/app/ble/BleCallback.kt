/*
 * Single-method callback for GATT write completion per device.
 */
package app.ble

import android.bluetooth.BluetoothDevice

/** 一次 GATT 特征写入完成的回调，status 为 BluetoothGatt 状态码。 */
fun interface BleCallback {
    fun onWriteResult(device: BluetoothDevice, status: Int)
}
