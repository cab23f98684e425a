/*
 * A process-wide singleton that reads the island settings on every call. show records the content
 * in IslandStateManager, then either asks the running ProximityService to add its floating window
 * or posts a promoted notification. refresh removes whichever form the new settings no longer
 * allow, then optionally shows the stored content again.
 */
package app.island

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.sync.ConfigRepository
import app.sync.DynamicIslandMode
import app.sync.PreferenceKeys
import com.my.mg.MainActivity
import com.my.mg.R
import com.my.mg.subsystem.bluetooth.service.ProximityService
import com.my.mg.subsystem.dynamicisland.IslandStateManager

/**
 * 按设置（灵动岛通知开关与模式）显示灵动岛：悬浮弹窗模式交给数字钥匙服务的悬浮窗
 * （[IslandWindowController]），原生模式发一条提升为实时动态的通知（[IslandNotifier]）。
 */
class DynamicIslandController private constructor(private val context: Context) {
    /**
     * A getter, so the settings are looked up on each use rather than captured once.
     */
    private val repository get() = ConfigRepository.get(context)

    private fun enabled(): Boolean = repository.api.getConfigValue(PreferenceKeys.isDynamicIslandEnabledKey, false)

    private fun mode(): DynamicIslandMode = repository.getFloatingPopupMode()

    /** 显示一条灵动岛消息；没开灵动岛时不显示，返回 false。 */
    fun show(title: String, message: String, finished: Boolean = false): Boolean {
        if (!enabled()) return false
        // The state is updated before the mode check, so it holds this content even when the
        // floating branch returns false.
        IslandStateManager.updateState(title = title, message = message, finished = finished)
        when (mode()) {
            DynamicIslandMode.FLOATING_POPUP -> {
                val service = ProximityService.instance ?: return false
                // If islandManager is not an IslandWindowController, nothing is added, yet show
                // still returns true.
                service.runAction { (service.islandManager as? IslandWindowController)?.addIsland() }
            }
            DynamicIslandMode.NATIVE_PROMOTED -> {
                // NEW_TASK is needed because the stored context is the application context, not an
                // activity.
                val open = PendingIntent.getActivity(
                    context, 0,
                    Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_IMMUTABLE,
                )
                // The capsule text is the first 8 characters of message; for example, 空调已开启，温度24度
                // gives 空调已开启，温度.
                IslandNotifier.postNotice(context, SaveRecordLambda(R.drawable.avatar, title, message, message.take(8), open, 0xFF007AFF.toInt()))
            }
        }
        return true
    }

    /**
     * 设置改动后：关掉了灵动岛或换成原生模式时移除悬浮窗；[showAgain] 为 true 时按新设置重新显示当前内容。
     */
    fun refresh(showAgain: Boolean) {
        if (!enabled() || mode() != DynamicIslandMode.FLOATING_POPUP) {
            ProximityService.instance?.let { service -> service.runAction { service.islandManager?.removeIsland() } }
        }
        if (!enabled() || mode() != DynamicIslandMode.NATIVE_PROMOTED) {
            // 原生灵动岛与服务的常驻通知同一 id；换回普通通知由服务下一次更新状态时完成
            if (ProximityService.instance == null) NotificationManagerCompat.from(context).cancel(ProximityService.NOTIFICATION_ID)
        }
        if (showAgain) {
            val s = IslandStateManager.stateFlow.value
            // This runs after the removals, so switching from floating to native removes the
            // window before posting; show re-checks enabled itself.
            show(s.title, s.message, s.finished)
        }
    }

    companion object {
        @Volatile
        private var instance: DynamicIslandController? = null

        /**
         * Double-checked locking on the volatile field; only the first caller's applicationContext
         * is kept.
         */
        fun getInstance(context: Context): DynamicIslandController =
            instance ?: synchronized(this) { instance ?: DynamicIslandController(context.applicationContext).also { instance = it } }
    }
}
