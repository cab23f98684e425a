/*
 * Clears task registrations by matching the stored value and not the key.
 */
package tasks

import android.content.Context
import java.util.UUID

/**
 * 控车任务登记：快捷设置图块把它启动的控车任务 ID 存在 SharedPreferences
 * "quick_settings_control_work"（键为 "work_" + 图块类名），任务结束时从这里移除。
 */
object ControlTaskRegistry {

    private const val PREFS_NAME = "quick_settings_control_work"

    /** 移除所有登记为 [id] 的条目。 */
    fun remove(context: Context, id: UUID) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val value = id.toString()
        // Scans every entry, so an ID stored under several tile keys is removed from all of them.
        val keys = prefs.all.filterValues { it == value }.keys
        // Skips opening an editor when nothing matched.
        if (keys.isEmpty()) return
        // apply() writes in the background; the removal is visible in memory at once.
        prefs.edit().apply { keys.forEach { remove(it) } }.apply()
    }
}
