package app.bluetooth.manage

import android.os.Handler
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 认证报文处理：Booking ID 发出后应答车辆的挑战，收到认证结果后标记已认证或重置连接。
 * 帧格式见 [BleGateConstants]。
 */
class PacketHandler(
    private val mainHandler: Handler,
    private val connectionState: () -> ConnectionState,
    private val bookingId: () -> String,
    private val keyToken: () -> String?,
    private val connectionPhase: () -> ConnectionPhase,
    private val setConnectionState: (ConnectionState) -> Unit,
    private val clearCommandQueue: () -> Unit,
    private val resetAndReconnect: (String) -> Unit,
    private val log: (String) -> Unit,
) {
    @Volatile
    private var bookingIdSent = false

    fun onBookingIdSent() {
        bookingIdSent = true
    }

    /** 处理一帧认证报文；返回需要写回车辆的应答帧，没有则为 null。 */
    fun handle(packet: ByteArray): ByteArray? {
        when (packet[0]) {
            BleGateConstants.TYPE_AUTH_CHALLENGE -> {
                val token = keyToken()
                if (!bookingIdSent || connectionPhase() != ConnectionPhase.AUTHENTICATING || token.isNullOrEmpty()) {
                    log("忽略认证挑战: bookingIdSent=$bookingIdSent phase=${connectionPhase()}")
                    return null
                }
                val challenge = packet.copyOfRange(1, packet.size)
                val mac = Mac.getInstance("HmacSHA256")
                mac.init(SecretKeySpec(token.toByteArray(Charsets.UTF_8), "HmacSHA256"))
                log("收到认证挑战，发送认证响应: ${bookingId()}")
                return BleGateConstants.frame(BleGateConstants.TYPE_AUTH_RESPONSE, mac.doFinal(challenge))
            }
            BleGateConstants.TYPE_AUTH_RESULT -> {
                bookingIdSent = false
                if (packet.size > 1 && packet[1].toInt() == 0) {
                    log("认证通过: ${bookingId()}")
                    setConnectionState(ConnectionState.AUTHENTICATED)
                } else {
                    val status = if (packet.size > 1) packet[1].toInt() and 0xFF else -1
                    log("认证失败: status=$status state=${connectionState()}")
                    clearCommandQueue()
                    // 在当前报文处理结束后再重置
                    mainHandler.post { resetAndReconnect("认证失败 (status=$status)") }
                }
            }
            else -> log("未知认证报文类型: ${packet[0]}")
        }
        return null
    }
}
