/*
 * Runs widget connection attempts one at a time behind a Mutex and keeps at most one
 * BluetoothDevice2 session from VehicleBleController. startConnect registers a temporary state
 * listener and reuses or acquires the session. It then waits for connect's callback within the
 * timeout and closes the session on failure. disconnect closes whatever session is held.
 */
package com.my.mg.feature.widget.provider

import android.content.Context
import app.bluetooth.manage.BluetoothDevice2
import app.bluetooth.manage.BluetoothEventListener
import app.bluetooth.manage.ConnectionState
import app.bluetooth.manage.VehicleBleController
import app.sync.ConfigRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 小组件的蓝牙连接入口：在 VehicleBleController 上持有一个会话，限时连接车辆。
 * 连接成功后会话保持（链路保持），失败或超时则关闭会话。
 */
class BleManager private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var instance: BleManager? = null

        @JvmStatic
        fun getInstance(context: Context): BleManager =
            instance ?: synchronized(this) {
                instance ?: BleManager(context.applicationContext).also { instance = it }
            }
    }

    /**
     * Both startConnect and disconnect run under this lock, so a disconnect issued during a
     * connect waits until that attempt ends.
     */
    private val lock = Mutex()
    private var session: BluetoothDevice2? = null

    /**
     * 连接车辆，直到业务通道就绪、失败或超过 [timeout] 毫秒后返回。
     *
     * @param onResult (是否连上, 说明)
     * @param onState (连接状态, 是否正在连接) —— 连接过程中的每次状态变化
     * @throws app.bluetooth.manage.BleKeyMissingException 没有蓝牙钥匙
     */
    suspend fun startConnect(
        timeout: Long = 4000L,
        onResult: (Boolean, String) -> Unit,
        onState: (ConnectionState, Boolean) -> Unit,
    ) = lock.withLock {
        // 冷启动时设置可能尚未载入，控制器初始化前先等载入完成
        ConfigRepository.getInstance(context).sync()
        val controller = VehicleBleController.getInstance(context)
        // The listener forwards state changes only while this call runs. The Boolean is true for
        // CONNECTING or CONNECTED and false for every other state.
        val stateListenerId = controller.addCallback(object : BluetoothEventListener {
            override fun onConnectionStateChanged(state: ConnectionState) {
                onState(state, state == ConnectionState.CONNECTING || state == ConnectionState.CONNECTED)
            }
        })
        try {
            // A session kept from an earlier successful connect is reused rather than acquiring
            // another.
            val current = session ?: controller.acquireSession("BleManager").also { session = it }
            // Only the first callback resumes the wait; a callback arriving after the timeout
            // finds cont inactive and is dropped. A timeout gives null, which is folded to false
            // like a reported failure; e.g. with timeout 4000 and no callback by then, connected
            // is false.
            val connected = withTimeoutOrNull(timeout) {
                suspendCancellableCoroutine { cont ->
                    current.connect { ok -> if (cont.isActive) cont.resume(ok) }
                }
            } ?: false
            // On failure the session is closed and forgotten, so the next attempt acquires a fresh
            // one and isHoldingLink reports false.
            if (!connected) {
                current.close()
                session = null
            }
            onResult(connected, if (connected) "蓝牙已连接" else "连接失败或超时")
        } finally {
            // Runs whether the attempt succeeds, fails or throws, so the state listener never
            // outlives the call.
            controller.removeCallback(stateListenerId)
        }
    }

    /** 连接成功后会话仍保持时为 true。 */
    val isHoldingLink: Boolean get() = session != null

    /** 关闭保持的会话；没有其他会话需要链路时连接随之断开。 */
    suspend fun disconnect() = lock.withLock {
        session?.close()
        session = null
    }
}
