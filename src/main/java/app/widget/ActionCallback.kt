/*
 * Decides whether each widget control button can be tapped and passes that decision to
 * ActionButtonRow.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import app.ui.theme.PanelColorPalette

/**
 * 车控小组件按钮的绘制方。[pendingAction] 是正在执行的控车动作：执行期间所有按钮不响应点击
 * （IgnoreActionCallback），结束后由 ControlWidgetActionCallback 清除。
 */
class ActionCallback(private val pendingAction: String?) {

    /**
     * 一个控车按钮：图标块、标签。没有车辆（[deviceId] 为空）时同样不响应点击。[confirm] 为 true
     * 的动作先打开确认页（后备箱）。ActionButtonRow 的 deviceId 一格带的是点击回调要执行的动作字符串。
     */
    @Composable
    fun ActionButton(theme: PanelColorPalette, iconRes: Int, label: String, action: String, deviceId: String?, confirm: Boolean = false) {
        // A pending action blocks every button. Otherwise a missing VIN sets blockedBy to the
        // button's own action. Example: pending null with deviceId "" gives blockedBy = action, so
        // the button is disabled.
        val blockedBy = pendingAction ?: if (deviceId.isNullOrEmpty()) action else null
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            ActionButtonRow(theme, blockedBy, confirm, action, label, blockedBy == null, iconRes)
        }
    }
}
