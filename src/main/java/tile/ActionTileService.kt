/*
 * A quick settings tile whose lit state comes from the stored WorkManager task ID, checked every
 * time the tile starts listening and every time it is clicked. A click with no unfinished task
 * starts a control worker, saves its ID under this class's key and lights the tile. A click while
 * the task runs only shows a toast. Subclasses supply the action, label and subtitle.
 */
package tile

import android.content.Context
import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.widget.Toast
import androidx.work.WorkInfo
import app.control.SentinelSuspendLambda
import com.my.mg.platform.worker.startControlWorker
import logging.AppLogger

/**
 * 快捷设置控车图块：点击经云端下发 [action]（RemoteControlWorker）。启动的任务 ID 存在
 * SharedPreferences "quick_settings_control_work"（键为 "work_" + 图块类名），任务结束时
 * RemoteControlWorker 经 ControlTaskRegistry 移除；任务未结束时图块亮起，再次点击不重复下发。
 */
open class ActionTileService(
    private val action: String,
    private val label: String,
    private val subtitle: String,
) : TileService() {

    /**
     * The key uses the runtime subclass name, so each tile subclass keeps its own entry.
     */
    private val workKey: String get() = "work_" + javaClass.name

    override fun onStartListening() {
        super.onStartListening()
        // Runs each time the tile becomes visible, so its state catches up with a task that
        // finished in the meantime.
        refreshTile(runningWork() != null)
    }

    override fun onClick() {
        super.onClick()
        if (runningWork() != null) {
            Toast.makeText(applicationContext, "$label 指令执行中，请稍候", Toast.LENGTH_SHORT).show()
            return
        }
        val request = startControlWorker(action, applicationContext)
        // A null request means the action was not accepted. No ID is stored and the tile stays as
        // it was.
        if (request == null) {
            AppLogger.warn(TAG, "无法识别的控车动作: $action")
            return
        }
        // The ID is stored before the tile is lit, so the next listen or click finds the task and
        // refuses to send the command again.
        prefs().edit().putString(workKey, request.id.toString()).apply()
        AppLogger.info(TAG, "图块下发控车指令: $action (${request.id})")
        Toast.makeText(applicationContext, "正在$label…", Toast.LENGTH_SHORT).show()
        refreshTile(true)
    }

    /** 本图块登记的、尚未结束的任务；没有登记、ID 无效或已结束时为 null。 */
    private fun runningWork(): WorkInfo? {
        // SentinelSuspendLambda 变体 3 按本图块登记的 ID 查询任务；无效的 ID 与查询失败都为 null
        val info = SentinelSuspendLambda(this, null, 3).invokeSuspend(Result.success(Unit)) as WorkInfo?
        return info?.takeUnless { it.state.isFinished }
    }

    private fun refreshTile(running: Boolean) {
        // qsTile is null when the tile is not bound; then nothing is updated.
        val tile = qsTile ?: return
        tile.label = label
        // Tile.subtitle exists only from API 29, so older systems show just the label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tile.subtitle = if (running) "执行中" else subtitle
        }
        // STATE_ACTIVE draws the tile as lit while its task runs; updateTile pushes the new fields
        // to the panel.
        tile.state = if (running) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        tile.updateTile()
    }

    private fun prefs() = applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private companion object {
        const val TAG = "QuickSettingsTile"
        const val PREFS_NAME = "quick_settings_control_work"
    }
}
