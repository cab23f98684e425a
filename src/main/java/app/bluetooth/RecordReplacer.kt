package app.bluetooth

import androidx.compose.runtime.MutableState
import com.my.mg.core.data.model.ElectricityRecord
import com.my.mg.core.data.model.FuelRecord

/**
 * Replaces the record with the same id in [records], or appends it when none matches,
 * then passes the new list on and clears the saving flag.
 * [kind] 0 handles [ElectricityRecord]s, any other value [FuelRecord]s.
 */
@Suppress("UNCHECKED_CAST")
class RecordReplacer(
    val records: List<*>,
    val callback: (List<*>) -> Unit,
    val isSaving: MutableState<Boolean>,
    val kind: Int,
) : (Any?) -> Unit {

    /**
     * Unchecked casts throw at the first use if the record or list type does not match kind.
     */
    override fun invoke(record: Any?) {
        val next: List<*> = when (kind) {
            0 -> {
                val modifier = record as ElectricityRecord
                val electricityRecords = records as List<ElectricityRecord>
                // An existing id is replaced in place, keeping list order; otherwise the record is
                // appended at the end.
                if (electricityRecords.any { it.id == modifier.id }) {
                    electricityRecords.map { if (it.id == modifier.id) modifier else it }
                } else {
                    electricityRecords + modifier
                }
            }
            else -> {
                val modifier = record as FuelRecord
                val fuelRecords = records as List<FuelRecord>
                if (fuelRecords.any { it.id == modifier.id }) {
                    // If several entries share the id, map replaces every one of them.
                    fuelRecords.map { if (it.id == modifier.id) modifier else it }
                } else {
                    fuelRecords + modifier
                }
            }
        }
        // The new list is handed over before the saving flag is cleared, so an observer seeing
        // saving end already has the updated list.
        callback(next)
        isSaving.value = false
    }
}
