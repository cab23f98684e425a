/*
 * Wraps one caller's use of VehicleBleController. connect registers a one-shot listener and raises
 * the controller's connection demand. The command methods put commands into the controller queue
 * tagged with owner. close removes the listener and releases the session by id, and wantsLink
 * records whether this session is currently asking for the link.
 */
package app.bluetooth.manage

import app.callback.ActionCallback
import com.my.mg.subsystem.bluetooth.model.VehicleBleCommand
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 一个调用方的蓝牙会话（VehicleBleController.acquireSession 创建）：要求连接、发送指令，用完 close。
 * 有会话要求连接时控制器保持链路；最后一个这样的会话关闭后链路断开。
 */
class BluetoothDevice2(
    val id: String,
    val owner: String,
    private val controller: VehicleBleController,
) {
    /** connect 之后、close 之前为 true。 */
    @Volatile
    var wantsLink: Boolean = false
        private set

    /**
     * Handle of the listener that connect registered, kept so finish and close can remove it.
     */
    @Volatile
    private var connectListenerId: String? = null

    /**
     * 要求连接并等待：业务通道就绪回调 true；本轮连接失败、认证失败回调 false。已就绪时立即回调 true。
     */
    fun connect(onResult: (Boolean) -> Unit) {
        // Set before the fast path, so an already authenticated session still counts as wanting
        // the link.
        wantsLink = true
        if (controller.isAuthenticated()) {
            onResult(true)
            return
        }
        // Ensures onResult runs once even if a success and a disconnect snapshot both arrive.
        val done = AtomicBoolean(false)
        val listener = object : BluetoothEventListener {
            private fun finish(ok: Boolean) {
                if (!done.compareAndSet(false, true)) return
                connectListenerId?.let { controller.removeCallback(it) }
                connectListenerId = null
                onResult(ok)
            }

            override fun onAuthenticationSuccess() = finish(true)

            override fun onAuthenticationFailed(reason: String) = finish(false)

            override fun onRuntimeStateChanged(snapshot: ConnectionInfo) {
                // 连接需求被撤销且已断开：本轮失败
                if (snapshot.demandMode == DemandMode.NONE && snapshot.connectionState == ConnectionState.DISCONNECTED) {
                    finish(false)
                }
            }
        }
        // Registered before demand is raised, so events caused by setActiveDemand can reach the
        // listener.
        connectListenerId = controller.addCallback(listener)
        controller.setActiveDemand(true)
    }

    /** 解锁车门，成功后链式打火；结果经 onUnlockResult / onDriveCycleResult 通知。 */
    fun startUnlock() {
        if (!controller.isAuthenticated()) {
            controller.notifyCallbacks { it.onUnlockResult(ActionResult.Failure("设备未认证")) }
            return
        }
        // DRIVE_CYCLE is passed as nextCommand, which ChainTrigger enqueues with the same owner;
        // no callback is given.
        controller.enqueueCommand(VehicleBleCommand.BASE_DOOR_UNLOCK, null, VehicleBleCommand.BASE_DRIVE_CYCLE, owner)
    }

    /**
     * 经蓝牙下发控车动作（锁车、解锁、开后备箱），等车辆回复：确认执行返回 true；失败、无回复、
     * 或蓝牙做不了的动作返回 false。
     */
    suspend fun sendControl(action: String): Boolean {
        val command = when (action) {
            "com.my.mg.action.LOCK" -> VehicleBleCommand.BASE_DOOR_LOCK
            "com.my.mg.action.UNLOCK" -> VehicleBleCommand.BASE_DOOR_UNLOCK
            "com.my.mg.action.TRUNK" -> VehicleBleCommand.BASE_BOOT_UNLOCK
            else -> return false
        }
        // Suspends until the queue calls back; the isActive check drops a result that arrives
        // after cancellation, and only Success maps to true.
        return suspendCancellableCoroutine { cont ->
            val callback = ActionCallback { result -> if (cont.isActive) cont.resume(result == ActionResult.Success) }
            controller.enqueueCommand(command, callback, null, owner)
        }
    }

    /** 锁车门；结果（ActionResult）交给 [callback]。 */
    fun lock(callback: (ActionResult) -> Unit) {
        // The cast assumes the queue always passes an ActionResult.
        controller.enqueueCommand(VehicleBleCommand.BASE_DOOR_LOCK, ActionCallback { callback(it as ActionResult) }, null, owner)
    }

    /** 解锁车门（不连带打火）；结果（ActionResult）交给 [callback]。 */
    fun unlock(callback: (ActionResult) -> Unit) {
        controller.enqueueCommand(VehicleBleCommand.BASE_DOOR_UNLOCK, ActionCallback { callback(it as ActionResult) }, null, owner)
    }

    /** 断开：放弃本会话的连接需求并关闭会话（调用方 disconnect 之后不再使用它）。 */
    fun disconnect() = close()

    /**
     * Removing the pending connect listener means a connect still waiting never calls onResult.
     */
    fun close() {
        connectListenerId?.let { controller.removeCallback(it) }
        connectListenerId = null
        wantsLink = false
        controller.releaseSession(id)
    }
}
