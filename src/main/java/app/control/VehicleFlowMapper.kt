package app.control

import app.sync.DarkMode
import app.sync.PreferenceKeys
import app.ui.theme.GlassMeshPreset
import com.my.mg.subsystem.dynamicisland.IslandState
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream value to what the downstream collector expects; `kind` selects the mapping.
class VehicleFlowMapper(
    private val downstream: FlowCollector<Any?>,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Any missing link in the response chain emits null rather than skipping the
                // value.
                val odom = (value as ConnectionState).response?.data?.vehicle_value?.odometer
                downstream.emit(odom)
            }

            1 -> {
                // Error and corrupt cases are rethrown so the failure reaches the collector; only
                // the data case is emitted.
                val raw = value as E1.B_2<*>
                val v = when (raw) {
                    is E1.g_2 -> throw raw.a
                    is E1.f_2 -> throw raw.a
                    is E1.b_2 -> raw.a
                    is E1.C_2 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
                downstream.emit(v)
            }

            2 -> {
                val packed = (value as c1.a_2).a
                // An empty packed range emits nothing at all, so downstream keeps its last value
                // instead of seeing null.
                val mapped = if (c1.a_2.l(packed)) {
                    null
                } else {
                    // A missing bound becomes X2.b_2.j, so a range with one side set is still
                    // emitted.
                    val lower = if (c1.a_2.e(packed)) {
                        X2.a_2(c1.a_2.i(packed))
                    } else {
                        X2.b_2.j
                    }
                    val upper = if (c1.a_2.d(packed)) {
                        X2.a_2(c1.a_2.h(packed))
                    } else {
                        X2.b_2.j
                    }
                    X2.g_2(lower, upper)
                }
                if (mapped != null) {
                    downstream.emit(mapped)
                }
            }

            3 -> {
                val state = value as IslandState
                downstream.emit(state.isDismissed())
            }

            4 -> {
                val store = value as I1.b_2
                val raw = store.c(PreferenceKeys.darkModeConfigKey) ?: 0
                // An unknown stored value falls back to SYSTEM, as does an unset key, which reads
                // as 0.
                val mode = DarkMode.entries.find { it.value == raw } ?: DarkMode.SYSTEM
                downstream.emit(mode)
            }

            5 -> {
                val store = value as I1.b_2
                val raw = store.c(PreferenceKeys.glassMeshPresetConfigKey) ?: 0
                // The preset is stored as its ordinal; an out-of-range index, such as one left by
                // a removed entry, falls back to SIRI_AURA.
                val preset = if (raw in GlassMeshPreset.entries.indices) {
                    GlassMeshPreset.entries[raw]
                } else {
                    GlassMeshPreset.SIRI_AURA
                }
                downstream.emit(preset)
            }

            6 -> {
                val store = value as I1.b_2
                // An unset login flag reads as logged out.
                downstream.emit(store.c(PreferenceKeys.isLoginKey) ?: false)
            }

            7 -> {
                val store = value as I1.b_2
                // An unset Bluetooth flag reads as enabled, unlike the login flag.
                downstream.emit(store.c(PreferenceKeys.isUseBluetoothKey) ?: true)
            }

            else -> if (value != null) {
                downstream.emit(value)
            }
        }
    }
}
