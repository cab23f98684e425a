package app.bluetooth.manage

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.content.Context
import android.os.Build
import app.ble.BleCallback
import app.callback.ActionCallback
import com.my.mg.subsystem.bluetooth.model.VehicleBleCommand
import java.util.ArrayDeque

/** 指令帧的请求类型；[code] 为帧类型字节，[command] 为对应的车辆指令。 */
enum class RequestType(val code: Byte, val command: VehicleBleCommand) {
    UNLOCK_REQUEST(0x10, VehicleBleCommand.BASE_DOOR_UNLOCK),
    LOCK_REQUEST(0x11, VehicleBleCommand.BASE_DOOR_LOCK),
    LIFTGATE_REQUEST(0x12, VehicleBleCommand.BASE_BOOT_UNLOCK),
    DRIVE_REQUEST(0x13, VehicleBleCommand.BASE_DRIVE_CYCLE);

    companion object {
        fun fromCode(code: Byte): RequestType? = entries.firstOrNull { it.code == code }
    }
}

/** 传输层事件（GATT 回调线程）。 */
interface TransportListener {
    fun onConnecting()
    fun onConnected()

    /** 服务已发现、通知已打开，可以写入。 */
    fun onReady()
    fun onNotification(value: ByteArray)

    /** 一次 RSSI 读取的结果；status 非 GATT_SUCCESS 时 rssi 无意义。 */
    fun onRssi(rssi: Int, status: Int)
    fun onOperationFailed(operation: String, status: Int)
    fun onDisconnected(status: Int)
}

/** 写入结果的上报口：失败时按操作名交给连接策略处理。 */
fun interface WriteResultHandler {
    fun onWriteResult(status: Int, owner: String)
}

/**
 * 一条到车辆的 GATT 链路：连接、发现服务、打开通知，串行写入（GATT 同一时间只允许一个操作）。
 */
class Transport(
    private val context: Context,
    val device: BluetoothDevice,
    private val listener: TransportListener,
) {
    val writeResultHandler = WriteResultHandler { status, owner ->
        if (status != BluetoothGatt.GATT_SUCCESS) listener.onOperationFailed(owner, status)
    }

    private class PendingWrite(val owner: String, val data: ByteArray, val callback: BleCallback?)

    @Volatile
    private var gatt: BluetoothGatt? = null

    @Volatile
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private val writes = ArrayDeque<PendingWrite>()
    private var inFlight: PendingWrite? = null

    /** autoConnect 为 true 时由系统在车辆进入范围后再连（被动连接）。 */
    fun open(autoConnect: Boolean) {
        listener.onConnecting()
        gatt = try {
            device.connectGatt(context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE)
        } catch (e: SecurityException) {
            // 缺少 BLUETOOTH_CONNECT 权限
            null
        }
        if (gatt == null) listener.onOperationFailed("connect", BluetoothGatt.GATT_FAILURE)
    }

    fun close() {
        val g = gatt
        gatt = null
        writeCharacteristic = null
        synchronized(writes) {
            writes.clear()
            inFlight = null
        }
        g?.disconnect()
        g?.close()
    }

    /**
     * 排队写入一帧。callback 为空时写入结果交给 [writeResultHandler]。链路未就绪时返回 false。
     */
    fun send(owner: String, data: ByteArray, callback: BleCallback? = null): Boolean {
        if (gatt == null || writeCharacteristic == null) return false
        synchronized(writes) { writes.addLast(PendingWrite(owner, data, callback)) }
        pump()
        return true
    }

    /** 读取一次链路 RSSI，结果经 [TransportListener.onRssi] 回报；未能发起时返回 false。 */
    fun readRssi(): Boolean = try {
        gatt?.readRemoteRssi() == true
    } catch (e: SecurityException) {
        false
    }

    fun sendRequest(type: RequestType, data: ByteArray, owner: String, listener: ActionCallback): Boolean =
        send(owner, BleGateConstants.frame(type.code, data), WriteResultListener(this, owner, listener))

    private fun pump() {
        val next = synchronized(writes) {
            if (inFlight != null) return
            writes.pollFirst()?.also { inFlight = it }
        } ?: return
        val g = gatt
        val c = writeCharacteristic
        if (g == null || c == null || !write(g, c, next.data)) finishWrite(BluetoothGatt.GATT_FAILURE)
    }

    private fun finishWrite(status: Int) {
        val done = synchronized(writes) { inFlight.also { inFlight = null } } ?: return
        val callback = done.callback
        if (callback != null) callback.onWriteResult(device, status) else writeResultHandler.onWriteResult(status, done.owner)
        pump()
    }

    @Suppress("DEPRECATION")
    private fun write(g: BluetoothGatt, c: BluetoothGattCharacteristic, data: ByteArray): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            g.writeCharacteristic(c, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothStatusCodes.SUCCESS
        } else {
            c.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            c.value = data
            g.writeCharacteristic(c)
        }

    @Suppress("DEPRECATION")
    private fun enableNotification(g: BluetoothGatt, c: BluetoothGattCharacteristic): Boolean {
        val cccd = c.getDescriptor(BleGateConstants.CCCD_UUID) ?: return false
        if (!g.setCharacteristicNotification(c, true)) return false
        val value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            g.writeDescriptor(cccd, value) == BluetoothStatusCodes.SUCCESS
        } else {
            cccd.value = value
            g.writeDescriptor(cccd)
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                listener.onConnected()
                if (!g.discoverServices()) listener.onOperationFailed("discoverServices", BluetoothGatt.GATT_FAILURE)
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                listener.onDisconnected(status)
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            val service = if (status == BluetoothGatt.GATT_SUCCESS) g.getService(BleGateConstants.SERVICE_UUID) else null
            val write = service?.getCharacteristic(BleGateConstants.WRITE_UUID)
            val notify = service?.getCharacteristic(BleGateConstants.NOTIFY_UUID)
            if (write == null || notify == null) {
                listener.onOperationFailed("discoverServices", if (status != BluetoothGatt.GATT_SUCCESS) status else BluetoothGatt.GATT_FAILURE)
                return
            }
            writeCharacteristic = write
            if (!enableNotification(g, notify)) listener.onOperationFailed("enableNotifications", BluetoothGatt.GATT_FAILURE)
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) listener.onReady() else listener.onOperationFailed("enableNotifications", status)
        }

        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            finishWrite(status)
        }

        override fun onReadRemoteRssi(g: BluetoothGatt, rssi: Int, status: Int) {
            listener.onRssi(rssi, status)
        }

        // API 33 起系统调用这个重载
        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray) {
            listener.onNotification(value)
        }

        @Deprecated("API < 33")
        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            listener.onNotification(c.value ?: return)
        }
    }
}
