/*
 * Runs one connection step on the handler thread for the session's controller and generation,
 * chosen by mode. Every branch first returns if the session's generation is no longer current, so
 * late events from a replaced transport change nothing. Together the branches move the
 * controller's phase through CONNECTING, CONNECTED and AUTHENTICATING, and they publish the
 * connection state alongside it.
 */
package app.bluetooth.manage

/** 连接过程中在主线程执行的步骤：mode 0 为 onConnected，1 为 onConnecting，其余为 Booking ID 已发送。 */
internal class ConnectionStepTask(
    private val session: ConnectionSession,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val c = session
                val controller = c.controller
                val generation = c.generation
                val handler = controller.handler
                if (!controller.isCurrentGeneration(generation)) return
                // Once the link is up, the pending attempt task is taken off the handler and the
                // reference to it is dropped.
                controller.activeAttemptTask?.let { handler.removeCallbacks(it) }
                controller.activeAttemptTask = null
                controller.phase = ConnectionPhase.CONNECTED
                if (controller.policy == LockController.PASSIVE) {
                    controller.retryPassiveToActive(generation, "onConnected")
                }
                controller.publishConnectionState(ConnectionState.CONNECTED)
                // cancelTasks runs before the protocol timeout is created, so it cannot cancel the
                // new timeout; pendingGeneration records which generation that timeout was armed
                // for.
                controller.cancelTasks()
                controller.pendingGeneration = generation
                val timeout = ConnectionTimeoutTask(controller, generation)
                controller.attemptTimeoutTask = timeout
                // The timeout task is posted for 7000 ms later; handleAccessComplete in
                // VehicleBleController calls cancelTasks and clears pendingGeneration once the
                // business channel is ready.
                handler.postDelayed(timeout, 7000L)
                controller.log("Nordic 已建立 GATT 连接，开始初始化协议服务: generation=$generation")
            }
            1 -> {
                val c1 = session
                val controller1 = c1.controller
                val generation1 = c1.generation
                val publish = controller1.publishConnectionState
                val log = controller1.log
                if (!controller1.isCurrentGeneration(generation1)) {
                    log("忽略旧 transport onConnecting: generation=$generation1 current=${controller1.generation}")
                    return
                }
                // 新一轮连接尝试：先结束上一轮，再开始本轮
                val stableGeneration1 = generation1
                // Only the first onConnecting of a generation ends the previous attempt and starts
                // a new one. Example: pendingReleaseId 4 and generation 5 ends attempt 4 and
                // starts 5, while a second call with 5 skips straight to the phase and state
                // updates.
                if (controller1.pendingReleaseId != stableGeneration1) {
                    controller1.pendingReleaseId?.let { oldReleaseId ->
                        controller1.onConnectionAttemptEnded(oldReleaseId)
                    }
                    controller1.pendingReleaseId = stableGeneration1
                    controller1.onConnectionAttemptStarted(stableGeneration1)
                }
                val s = controller1.policy
                if (s == LockController.PASSIVE) {
                    // A passive attempt that reaches CONNECTING forgets its last failed
                    // generation.
                    controller1.lastFailedGeneration = null
                }
                controller1.phase = ConnectionPhase.CONNECTING
                // Both policies publish CONNECTING; a passive transport also logs and asks the
                // controller to retry as active.
                if (s == LockController.ACTIVE) {
                    publish(ConnectionState.CONNECTING)
                } else {
                    log("PASSIVE transport 已进入 CONNECTING: generation=$generation1")
                    publish(ConnectionState.CONNECTING)
                    controller1.retryPassiveToActive(generation1, "onConnecting")
                }
            }
            else -> {
                val c2 = session
                val controller2 = c2.controller
                val generation2 = c2.generation
                if (!controller2.isCurrentGeneration(generation2)) return
                // This branch runs inline from the transport's onReady handler, and only after the
                // Booking ID send returned true.
                controller2.markBookingIdSent()
                controller2.phase = ConnectionPhase.AUTHENTICATING
                controller2.log("Booking ID 已发送，继续等待认证回包: generation=$generation2")
            }
        }
    }
}
