package app.widget

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.action.ActionParameters

/** 车控小组件的键：点击回调的参数与小组件状态。 */
object WidgetKeys {
    /** 控车动作字符串（如 "com.my.mg.action.LOCK"）。 */
    val actionKey = ActionParameters.Key<String>("action")

    /** 小组件状态里正在执行的控车动作；执行期间按钮不响应点击。 */
    val pendingActionKey = stringPreferencesKey("pending_action")
}
