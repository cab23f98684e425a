/*
 * Rebuilds the charge mode layout from a stored comma-separated string and exposes it as read-only
 * state flows: the ordered selected modes and the set the parser marked hidden. All the work
 * happens in the constructor. It parses the stored string, then moves SENTINEL and CHARGE_CONTROL
 * from the selection into the hidden set when the fuel-records store has not flagged them and the
 * stored string never names them.
 */
package app.control

import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.bluetooth.ChargeMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ChargeModeSettings(
    private val configRepository: ConfigRepository,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) {
    private val enabledState = MutableStateFlow(false)
    val enabledFlow: StateFlow<Boolean> = enabledState.asStateFlow()

    private val selectedModesState = MutableStateFlow(ChargeMode.DEFAULT_MODES)
    val selectedModesFlow: StateFlow<List<ChargeMode>> = selectedModesState.asStateFlow()

    private val availableModesState = MutableStateFlow<Set<ChargeMode>>(emptySet())
    val availableModesFlow: StateFlow<Set<ChargeMode>> = availableModesState.asStateFlow()

    init {
        val parsed = parseRawOrder(
            configRepository.timeSettings.configStore.getConfigValue(PreferenceKeys.cardLayoutV1Key, "")
        )
        selectedModesState.value = parsed.first
        availableModesState.value = parsed.second

        // The string is read again for substring checks; "-SENTINEL" also contains "SENTINEL", so
        // a mode listed as hidden counts as named and stays where parsing put it.
        val rawOrder = configRepository.timeSettings.configStore.getConfigValue(PreferenceKeys.cardLayoutV1Key, "")
        var available = availableModesState.value.toMutableSet()
        var selected = selectedModesState.value.toMutableList()
        if (!configRepository.fuelRecordsStore.configStore.getConfigValue(PreferenceKeys.hasSentinelKey, false) &&
            !rawOrder.contains("SENTINEL")
        ) {
            // remove drops only the first occurrence and does nothing if the mode is absent; the
            // set union keeps the hidden set free of duplicates.
            selected.remove(ChargeMode.SENTINEL)
            available = (available + ChargeMode.SENTINEL).toMutableSet()
        }
        if (!configRepository.fuelRecordsStore.configStore.getConfigValue(PreferenceKeys.hasChargeKey, false) &&
            !rawOrder.contains("CHARGE_CONTROL")
        ) {
            selected.remove(ChargeMode.CHARGE_CONTROL)
            available = (available + ChargeMode.CHARGE_CONTROL).toMutableSet()
        }
        selectedModesState.value = selected
        availableModesState.value = available
    }

    // Comma-separated mode names; a leading '-' marks a hidden mode. Modes missing from the list are appended.
    private fun parseRawOrder(raw: String): Pair<List<ChargeMode>, Set<ChargeMode>> {
        // A blank or whitespace-only string falls back to the defaults with nothing hidden.
        if (raw.isBlank()) return Pair(ChargeMode.DEFAULT_MODES, emptySet())
        val ordered = ArrayList<ChargeMode>()
        val hidden = LinkedHashSet<ChargeMode>()
        for (part in raw.split(",")) {
            var token = part.trim()
            val isHidden = token.startsWith("-")
            if (isHidden) token = token.drop(1)
            // Tokens matching no entry name, including empty ones from ",," or a trailing comma,
            // are skipped.
            val mode = ChargeMode.entries.firstOrNull { it.name == token } ?: continue
            if (isHidden) hidden.add(mode) else ordered.add(mode)
        }
        // Example: "CHARGE_CONTROL, -SENTINEL" gives ordered [CHARGE_CONTROL, then every remaining
        // entry in declaration order] and hidden {SENTINEL}; a name listed twice without '-' is
        // added twice.
        for (mode in ChargeMode.entries) {
            if (mode !in ordered && mode !in hidden) ordered.add(mode)
        }
        return Pair(ordered, hidden)
    }

    fun launchSync() {
        scope.launch(ioDispatcher) { }
    }

}
