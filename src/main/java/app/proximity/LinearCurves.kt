/*
 * Copies the stored auto-unlock flag and both thresholds into the current proximity manager's
 * engine and logs them. With no manager it returns before reading any setting.
 */
package app.proximity

import android.content.Context
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import ble.BluetoothManagerHolder
import logging.AppLogger

/** 把设置中的近场参数（自动近场解锁开关、解锁/上锁阈值）交给近场管理器的引擎。 */
internal class LinearCurves(
    private val context: Context,
    private val managerProvider: () -> BluetoothManagerHolder?,
) : () -> Unit {
    override fun invoke() {
        val manager = managerProvider() ?: return
        val repo = ConfigRepository.get(context)
        manager.engine.apply {
            // An unset flag reads as false, leaving auto-unlock off.
            enabled = repo.api.readValue(PreferenceKeys.isAutoProximityUnlockKey, false) as Boolean
            unlockThreshold = repo.getUnlockThreshold()
            lockThreshold = repo.getLockThreshold()
            AppLogger.log("ProximityService", "近场参数: 自动解锁=$enabled 解锁阈值=$unlockThreshold 上锁阈值=$lockThreshold")
        }
    }
}
