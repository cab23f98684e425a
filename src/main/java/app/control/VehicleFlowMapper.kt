/*
 * Turns upstream values into typed values for a downstream collector, with kind choosing the rule:
 * extract an island's dismissal flag, or read one preference from a DataStore snapshot with a
 * default.
 */
package app.control

import androidx.datastore.preferences.core.Preferences
import app.sync.DisplayMode as DarkMode
import app.sync.PreferenceKeys
import app.ui.theme.PresetOption as GlassMeshPreset
import com.my.mg.subsystem.dynamicisland.IslandState
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream value to what the downstream collector expects; `kind` selects the mapping.
class VehicleFlowMapper(
    private val downstream: FlowCollector<Any?>,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            3 -> {
                // Each branch casts without checking, so a mismatched upstream type throws
                // ClassCastException.
                val state = value as IslandState
                downstream.emit(state.isDismissed)
            }

            4 -> {
                val store = value as Preferences
                val raw = store[PreferenceKeys.darkModeConfigKey] ?: 0
                // Matches the stored number against each mode's value; an absent key reads as 0,
                // and no match gives SYSTEM.
                val mode = DarkMode.entries.find { it.value == raw } ?: DarkMode.SYSTEM
                downstream.emit(mode)
            }

            5 -> {
                val store = value as Preferences
                val raw = store[PreferenceKeys.glassMeshPresetConfigKey] ?: 0
                // Here the number is an index into the entries instead; e.g. -1, or any index past
                // the last entry, gives SIRI_AURA.
                val preset = if (raw in GlassMeshPreset.entries.indices) {
                    GlassMeshPreset.entries[raw]
                } else {
                    GlassMeshPreset.SIRI_AURA
                }
                downstream.emit(preset)
            }

            6 -> {
                val store = value as Preferences
                downstream.emit(store[PreferenceKeys.isLoginKey] ?: false)
            }

            7 -> {
                val store = value as Preferences
                downstream.emit(store[PreferenceKeys.isUseBluetoothKey] ?: true)
            }

            else -> if (value != null) {
                downstream.emit(value)
            }
        }
    }
}
