package app.widget

import app.bluetooth.manage.BleConnection
import app.bluetooth.manage.CommandResult
import app.bluetooth.manage.VehicleBleController
import app.bluetooth.manage.SuccessResult
import app.control.ControlCommandCoroutine
import app.control.DismissAction
import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared connection that the SuspendActionTask case 1 disconnects and sets to null.
 */
var sharedManager: BleConnection? = null

// Set once the state listener is registered; a non-null value means initialize() already ran.
var connectedAddress: String? = null

fun onConnectResult(context: Context, action: String, isFromCache: Boolean, result: CommandResult) {
    // The flag is reset before anything else, so a new command can start even if the later steps
    // fail.
    RefreshFlag.inProgress.set(false)
    CoroutineScope(Dispatchers.IO).launch {
        ControlCommandCoroutine(context, DismissAction(1))
    }
    if (result == SuccessResult) {
        // The prefetch runs only after a success that came from cache.
        if (isFromCache) CoroutineScope(Dispatchers.IO).launch { ConnectionPrefetch(context) }
        showToast(context, "$action 成功 (蓝牙)")
    } else {
        showToast(context, "$action 失败，请尝试网络远控")
    }
}

fun initialize(manager: VehicleBleController, context: Context) {
    // Repeated calls are ignored once a listener id is stored.
    if (connectedAddress != null) return
    val appCtx = context.applicationContext
    connectedAddress = manager.addStateListener(ConnectionStateListener(appCtx))
    // The snapshot is read once here, so the pushed update reflects the state at registration
    // time.
    val connInfo = VehicleBleController.connectionSnapshot.value
    val appContext = appCtx.applicationContext
    CoroutineScope(Dispatchers.IO).launch {
        ControlCommandCoroutine(appContext, SnapshotUpdate(connInfo))
    }
}

/**
 * Handler on the main looper lets this run from any thread.
 */
fun showToast(context: Context, message: String) { Handler(Looper.getMainLooper()).post(ToastRunnable(context, message)) }
