/*
 * Reacts to control-task statuses: Success or Failed clears the busy flag and notifies the user,
 * and only Success then runs the completion callback; other statuses are ignored.
 */
package app.control

import com.my.mg.feature.vehicle.data.model.ControlTaskStatus
import kotlinx.coroutines.flow.FlowCollector

class ControlTaskStatusCollector(
    private val busyState: (Boolean) -> Unit,
    private val notifier: suspend (String) -> Unit,
    private val completionState: suspend () -> Unit
) : FlowCollector<ControlTaskStatus> {
    override suspend fun emit(value: ControlTaskStatus) {
        if (value is ControlTaskStatus.Success) {
            busyState(false)
            notifier("备车完成")
            completionState()
        } else if (value is ControlTaskStatus.Failed) {
            busyState(false)
            // A null failure message is replaced by fixed fallback text.
            val msg = "备车失败: ${value.msg ?: "未知错误"}"
            notifier(msg)
        }
    }
}
