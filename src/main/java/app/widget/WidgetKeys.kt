package app.widget

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.action.ActionParameters

/** 车控小组件的键：点击回调的参数与小组件状态。 */
object WidgetKeys {
    /** 控车动作字符串（如 "com.my.mg.action.LOCK"）。 */
    val actionKey = ActionParameters.Key<String>("action")

    /** 小组件状态里正在执行的控车动作；执行期间按钮不响应点击。 */
    val pendingActionKey = stringPreferencesKey("pending_action")

    /** 小组件状态：已启用（MultiStepSuspendLambda 变体 1 与 [lastUpdatedKey] 一起写入）。 */
    @JvmField
    val widgetEnabledKey = booleanPreferencesKey("widget_enabled")

    /** 小组件状态最近一次更新的时间（毫秒）。 */
    @JvmField
    val lastUpdatedKey = longPreferencesKey("last_updated")
}
