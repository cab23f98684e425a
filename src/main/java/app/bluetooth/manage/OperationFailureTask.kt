/*
 * Decides on the handler thread whether a failed BLE operation of the current generation ends the
 * attempt. The when branches are tested in order, so a failure of authResponse, of a
 * non-interrupting operation or of a command: operation never reaches the policy branches;
 * authResponse writes come from VehicleBleController's notification handler.
 */
package app.bluetooth.manage

/** BLE 操作失败后在主线程按当前连接策略处理失败，捕获 (operation, status)。 */
internal class OperationFailureTask(
    private val session: ConnectionSession,
    private val operation: String,
    private val status: Int,
) : Runnable {
    override fun run() {
        val c = session
        val controller = c.controller
        val generation = c.generation
        val log = controller.log
        if (!controller.isCurrentGeneration(generation)) return
        log.invoke("Nordic BLE 操作失败: $operation, status=$status, generation=$generation")
        when {
            // 认证响应写入失败交由认证流程处理
            operation == "authResponse" -> log("认证响应写入失败由认证协调器处理，等待本轮失败回调: generation=$generation")
            // 非阻断操作失败时保持当前连接
            operation in BleGateConstants.nonInterrupting || operation.startsWith("command:") -> log("Nordic BLE 非阻断操作失败，保持当前 GATT: operation=$operation, generation=$generation")
            controller.policy == LockController.PASSIVE -> controller.onPassiveFailed(generation, "Nordic 建链/认证操作失败: $operation status=$status")
            controller.policy == LockController.ACTIVE -> {
                val phase = controller.phase
                // Under ACTIVE a failure counts only while connecting, connected or
                // authenticating; in any other phase, and under NONE, the failure is only logged.
                if (phase == ConnectionPhase.CONNECTED || phase == ConnectionPhase.AUTHENTICATING || phase == ConnectionPhase.CONNECTING) {
                    controller.onActiveAttemptFailed(generation, "Nordic 建链/认证操作失败: $operation status=$status")
                }
            }
        }
    }
}
