/*
 * Process-wide holder of the pending parking alert text flow.
 */
package app.alert.ui

import kotlinx.coroutines.flow.MutableStateFlow

object StateProvider {
    /** 当前待确认的停车提醒文字；没有待确认的提醒时为 null。 */
    val textFlow = MutableStateFlow<String?>(null)
}
