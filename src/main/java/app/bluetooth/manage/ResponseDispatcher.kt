package app.bluetooth.manage

/**
 * 车辆通知的分发：认证报文交给 PacketHandler，业务通道就绪与指令结果在这里处理。
 */
class ResponseDispatcher(
    private val log: (String) -> Unit,
    private val handlePacket: (ByteArray) -> ByteArray?,
    private val handleAccessComplete: () -> Unit,
    private val handleComplexCommandResult: (RequestType, Int) -> Unit,
    private val setSessionReady: (Boolean) -> Unit,
    private val connectionState: () -> ConnectionState,
    private val notifyCallbacks: ((BluetoothEventListener) -> Unit) -> Unit,
    private val setConnectionState: (ConnectionState) -> Unit,
    private val updatePolicyState: () -> Unit,
    private val isAuthenticated: () -> Boolean,
) {
    /** 分发一帧通知；返回需要写回车辆的应答帧，没有则为 null。 */
    fun dispatch(packet: ByteArray): ByteArray? {
        if (packet.isEmpty()) return null
        when (packet[0]) {
            BleGateConstants.TYPE_AUTH_CHALLENGE, BleGateConstants.TYPE_AUTH_RESULT -> return handlePacket(packet)
            BleGateConstants.TYPE_ACCESS_COMPLETE -> {
                if (connectionState() != ConnectionState.AUTHENTICATED) {
                    log("未认证时收到业务通道就绪，忽略")
                    return null
                }
                setSessionReady(true)
                handleAccessComplete()
                // 重新发布以刷新 authenticatedState 与 policyState 中的 sessionReady
                setConnectionState(ConnectionState.AUTHENTICATED)
                updatePolicyState()
                log("业务通道已就绪")
                notifyCallbacks { it.onAuthenticationSuccess() }
            }
            BleGateConstants.TYPE_COMMAND_RESULT -> {
                val type = if (packet.size > 2) RequestType.fromCode(packet[1]) else null
                if (type == null || !isAuthenticated()) {
                    log("忽略指令结果: type=$type authenticated=${isAuthenticated()}")
                    return null
                }
                handleComplexCommandResult(type, packet[2].toInt() and 0xFF)
            }
            BleGateConstants.TYPE_STATUS_REPORT -> {
                // 每项 2 字节：项目编号 + 值
                for (i in 1 until packet.size - 1 step 2) {
                    if (packet[i] == BleGateConstants.STATUS_ITEM_LOCK) {
                        val locked = packet[i + 1].toInt() == 1
                        notifyCallbacks { it.onLockStatusResult(locked) }
                    }
                }
            }
            else -> log("未知通知类型: ${packet[0]}")
        }
        return null
    }
}
