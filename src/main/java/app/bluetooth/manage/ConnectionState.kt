package app.bluetooth.manage

/** 对外发布的连接状态。 */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    AUTHENTICATED,
}

/** 连接策略控制器内部的连接阶段。 */
enum class ConnectionPhase {
    IDLE,
    CONNECTING,
    CONNECTED,
    AUTHENTICATING,
    AUTHENTICATED,
    TEARING_DOWN,
}

/** 当前连接策略：ACTIVE 为有会话主动要求连接。 */
enum class LockController {
    NONE,
    PASSIVE,
    ACTIVE,
}

/** 对外发布的连接需求，与 [LockController] 一一对应。 */
enum class DemandMode {
    NONE,
    PASSIVE,
    ACTIVE,
}

/** 连接运行时快照（VehicleBleController.policyState）。 */
data class ConnectionInfo(
    val serviceActive: Boolean = false,
    val connectionState: ConnectionState = ConnectionState.DISCONNECTED,
    val sessionReady: Boolean = false,
    val tearingDown: Boolean = false,
    val demandMode: DemandMode = DemandMode.NONE,
)
