/*
 * Starts a remote-control worker for the widget button's action and marks the action as pending in
 * the widget's Glance state while the work runs. The mark is cleared once the work finishes or ten
 * seconds pass. showPendingAction both sets and clears the mark, and it redraws the widget each
 * time.
 */
package com.my.mg.feature.widget.provider

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.work.WorkManager
import app.widget.DonationState
import app.widget.WidgetKeys
import com.my.mg.platform.worker.startControlWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 车控小组件按钮：经云端下发参数里的动作（RemoteControlWorker，结果以通知告知）。任务执行期间
 * 小组件按钮不响应点击；任务结束或 10 秒后恢复。
 */
class ControlWidgetActionCallback : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        val action = parameters[WidgetKeys.actionKey] ?: return
        // An unrecognised action gives null, so nothing is enqueued or marked.
        val request = startControlWorker(action, context) ?: return
        showPendingAction(context, glanceId, action)
        try {
            withTimeoutOrNull(10_000) {
                // Ends when the work reaches a finished state or its info is gone (null). After 10
                // 000 ms withTimeoutOrNull returns null and only the wait stops; the work itself
                // keeps running.
                WorkManager.getInstance(context).getWorkInfoByIdFlow(request.id).first { it == null || it.state.isFinished }
            }
        } finally {
            // Placed in finally so the pending mark is also removed when the wait ends by timeout
            // or by an exception.
            showPendingAction(context, glanceId, null)
        }
    }
}

/** 把正在执行的动作（null 为没有）写进小组件状态并重绘。 */
internal suspend fun showPendingAction(context: Context, glanceId: GlanceId, action: String?) {
    updateAppWidgetState(context, glanceId) {
        // Removing the key rather than storing null is how "no pending action" is recorded.
        if (action == null) it.remove(WidgetKeys.pendingActionKey) else it[WidgetKeys.pendingActionKey] = action
    }
    DonationState().update(context, glanceId)
}
