/*
 * Adapts each upstream value into one value for the downstream collector, with kind choosing the
 * conversion: a pair's second element as a Boolean, the first work record as WorkInfo, or a theme,
 * image URL or badge order read from preferences. Any other kind emits Unit.
 */
package app.control

import androidx.datastore.preferences.core.Preferences
import androidx.work.impl.model.WorkSpec.WorkInfoPojo
import app.common.PreferenceHolder
import app.sync.PreferenceKeys
import app.sync.ThemeStyle
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {

    // Always selects the badge-order mapping.
    constructor(downstream: FlowCollector<Any?>, holder: PreferenceHolder) : this(downstream, 4)

    override suspend fun emit(value: Any?) {
        when(kind) {
            0 -> { val (_, isOn) = value as Pair<*, *>; downstream.emit(isOn as Boolean) }
            // An empty list emits null.
            1 -> { downstream.emit(((value as List<*>).firstOrNull() as WorkInfoPojo?)?.toWorkInfo()) }
            // A missing skin id becomes 0, and an id that matches no ThemeStyle falls back to
            // NEUMORPHISM.
            2 -> { val stored = (value as Preferences)[PreferenceKeys.appSkinConfigKey] ?: 0; downstream.emit(ThemeStyle.values().find { it.id == stored } ?: ThemeStyle.NEUMORPHISM) }
            3 -> { downstream.emit(((value as Preferences)[PreferenceKeys.carImageUrlKey]) ?: "") }
            // An absent badge-order key is parsed as an empty string.
            4 -> { downstream.emit(PreferenceHolder.parse((value as Preferences)[PreferenceKeys.badgeOrderKey] ?: "")) }
            else -> { downstream.emit(Unit) }
        }
    }
}
