/*
 * Turns a toggle's value into a MainUiState update. Kind 1 sets isAutoRefresh and any other kind
 * sets isAppHidden; a non-Boolean value throws ClassCastException.
 */
package com.my.mg.feature.auth.ui

import com.my.mg.data.MainUiState

/** 设置页开关行：1 同步车机数据（手动刷新时取最新数据），2 隐藏后台（不在最近任务中显示）。 */
class IndexedToggleCallback(private val kind: Int, private val onSettingChanged: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val on = value as Boolean
        onSettingChanged { s: MainUiState -> if (kind == 1) s.copy(isAutoRefresh = on) else s.copy(isAppHidden = on) }
    }
}
