/*
 * Holds one Bluetooth session to the car while this screen is open and sends lock, unlock and
 * trunk commands through it. connect takes a session from the shared controller, waits up to ten
 * seconds for its callback, then sets the connected state. send needs that session and runs one
 * action at a time. disconnect is the single teardown path, used on connect failure, on link loss
 * and in onDestroy.
 */
package com.my.mg.subsystem.control

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.bluetooth.manage.BleKeyMissingException
import app.bluetooth.manage.BluetoothDevice2
import app.bluetooth.manage.VehicleBleController
import app.screen.ScreenContentLambda
import app.ui.lambda.ComposableLambdaFactory
import com.my.mg.platform.worker.getActionName
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 控制页（ScreenContentLambda 第 1 种）；从小组件第一行打开。在本页持有一个蓝牙会话：
 * 连接车辆后经蓝牙锁车、解锁、开后备箱；离开本页时会话关闭。
 */
class ControlActivity : ComponentActivity() {

    /** 蓝牙控制器；没有蓝牙钥匙时为 null。 */
    var controller: VehicleBleController? = null

    /** 本页的蓝牙会话：连接时取得，断开、连接失败或离开本页时关闭。 */
    var device: BluetoothDevice2? = null

    /** 本页持有的会话已连上且业务通道就绪。 */
    val connected = mutableStateOf(false)

    /** 正在连接。 */
    val connecting = mutableStateOf(false)

    /** 正在执行的动作；执行期间按钮不可用。 */
    val pendingAction = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing Bluetooth key leaves controller null; connect then shows a toast instead of
        // connecting.
        controller = try {
            VehicleBleController.getInstance(this)
        } catch (e: BleKeyMissingException) {
            null
        }
        // 链路断开时会话随之作废
        lifecycleScope.launch {
            VehicleBleController.authenticatedState.collect { ready ->
                if (!ready && connected.value) {
                    disconnect()
                }
            }
        }
        val content = ScreenContentLambda(1, this)
        setContent {
            ComposableLambdaFactory.remember(-401728873, content, currentComposer).invoke(currentComposer, 0)
        }
    }

    /** 取得会话并连接车辆，限时 [CONNECT_TIMEOUT_MS]。 */
    fun connect() {
        val controller = controller ?: run {
            toast("不存在蓝牙钥匙，请确认车辆是否拥有蓝牙钥匙")
            return
        }
        // device is set before the coroutine starts, so a second tap while connecting or connected
        // is ignored.
        if (device != null) return
        val session = controller.acquireSession("ControlActivity")
        device = session
        connecting.value = true
        lifecycleScope.launch {
            val ok = withTimeoutOrNull(CONNECT_TIMEOUT_MS) {
                // Resumes only while the continuation is active, so a callback after the timeout,
                // or a repeated one, is dropped. A timeout yields null, which counts as failure.
                suspendCancellableCoroutine { cont -> session.connect { if (cont.isActive) cont.resume(it) } }
            } ?: false
            connecting.value = false
            if (ok) {
                setConnected(true)
                toast("连接成功")
            } else {
                // Closing on failure clears device, so the next connect can take a fresh session.
                disconnect()
                toast("连接失败或超时")
            }
        }
    }

    /** 关闭会话；没有其他会话需要链路时连接随之断开。 */
    fun disconnect() {
        device?.close()
        device = null
        connecting.value = false
        setConnected(false)
    }

    fun setConnected(value: Boolean) {
        connected.value = value
    }

    /** 经蓝牙下发 [action]（锁车、解锁、开后备箱），结果以 Toast 提示。 */
    fun send(action: String) {
        val session = device ?: return
        // One action at a time: a tap while another action is pending is ignored.
        if (pendingAction.value != null) return
        pendingAction.value = action
        lifecycleScope.launch {
            val ok = try {
                session.sendControl(action)
            } finally {
                // Cleared in finally so the buttons come back even if sendControl throws; the
                // exception then skips the toast.
                pendingAction.value = null
            }
            // For example "com.my.mg.action.LOCK" is looked up as "LOCK".
            val name = getActionName(action.removePrefix("com.my.mg.action."))
            toast(if (ok) "$name 成功 (蓝牙)" else "$name 失败，请尝试网络远控")
        }
    }

    override fun onDestroy() {
        disconnect()
        super.onDestroy()
    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private companion object {
        const val CONNECT_TIMEOUT_MS = 10_000L
    }
}
