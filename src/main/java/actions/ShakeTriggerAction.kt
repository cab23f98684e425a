/*
 * Runs the shake trigger over the network: the lock state is read synchronously, and the action
 * runs in the service scope.
 */
package actions

import com.my.mg.subsystem.bluetooth.service.ProximityService
import kotlinx.coroutines.launch

/**
 * 摇一摇的网络通道：按近场管理器记下的门锁状态用网络（远控）指令切换解锁/上锁，不知道状态时解锁；
 * 结束后放开服务的摇一摇互斥。
 */
class ShakeTriggerAction(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val service: ProximityService,
) : Runnable {
    override fun run() {
        // A missing bluetooth manager yields true, so the unlock path is chosen.
        val unlock = service.bluetoothManager?.isLocked() ?: true
        service.scope.launch {
            try {
                service.executeTriggerAction(unlock, true, "摇一摇", true)
            } finally {
                // Released in finally, so an action that throws cannot leave shaking blocked.
                service.triggerInProgress.set(false)
            }
        }
    }
}
