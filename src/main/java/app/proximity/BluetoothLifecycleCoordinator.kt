/*
 * Registers a receiver for the system Bluetooth state broadcast between start and stop, and maps
 * its ON and OFF states to the two callbacks. The registered flag turns repeated start or stop
 * calls into no-ops, so unregister only runs on a registered receiver.
 */
package app.proximity

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.bluetooth.manage.VehicleBleController

/** 跟随系统蓝牙开关：关闭时结束排队中的指令并回调 onBluetoothDisabled，打开时回调 onBluetoothEnabled。 */
internal class BluetoothLifecycleCoordinator(
    private val context: Context,
    private val controllerProvider: () -> VehicleBleController?,
    private val onBluetoothEnabled: () -> Unit,
    private val onBluetoothDisabled: () -> Unit,
) {
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            // Transitional states, and a missing extra read as ERROR, cause no action.
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_ON -> onBluetoothEnabled()
                BluetoothAdapter.STATE_OFF -> {
                    // The queue is cleared before the callback, and the clearing is skipped when
                    // no controller exists.
                    controllerProvider()?.clearCommandQueue()
                    onBluetoothDisabled()
                }
            }
        }
    }

    fun start() {
        if (registered) return
        // 系统广播，不导出也能收到
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        registered = true
    }

    fun stop() {
        if (!registered) return
        context.unregisterReceiver(receiver)
        registered = false
    }
}
