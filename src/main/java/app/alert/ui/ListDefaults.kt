/*
 * Pairs a settings data provider with a kind value and exposes the preset keyword list.
 */
package app.alert.ui

import app.preset.PresetValues
import app.sync.TransportProvider

/** The settings data flow with the kind it is read for. */
class ListDefaults(@JvmField val flow: TransportProvider, @JvmField val kind: Int) {
    companion object {
        /** 违停预警的默认关键词（[PresetValues.items]）。 */
        val keywordList: List<String> get() = PresetValues.items
    }
}
