/*
 * Turns the form's text into a FuelRecord and passes it to onSave, doing nothing when a field
 * fails to parse or is not positive. An edit keeps the loaded id and, when that id is found in
 * records, the record's timestamp. A new record leaves id and timestamp to the constructor
 * defaults.
 */
package app.bluetooth

import androidx.compose.runtime.MutableState
import com.my.mg.core.data.model.FuelRecord

class SaveFuelRecordAction(
    private val records: List<FuelRecord>,
    private val onSave: (FuelRecord) -> Unit,
    private val odometerState: MutableState<String>,
    private val fuelState: MutableState<String>,
    private val costState: MutableState<String>,
    private val idState: MutableState<Long?>
) : () -> Unit {
    override operator fun invoke() {
        // The odometer must be a whole number: "12345.6" fails toIntOrNull and the save is skipped
        // without notice.
        val odo = odometerState.value.toIntOrNull()
        if (odo == null) return

        val fuel = fuelState.value.toFloatOrNull()
        if (fuel == null) return

        val cost = costState.value.toDoubleOrNull()
        if (cost == null) return

        if (odo <= 0 || fuel <= 0f || cost <= 0.0) return

        val isEdit = idState.value != null
        val record = if (isEdit) {
            val id = idState.value!!
            val originalTimestamp = records.find { it.id == id }?.timestamp
            if (originalTimestamp != null) {
                FuelRecord(
                    id = id,
                    odometer = odo,
                    fuelAmount = fuel,
                    cost = cost,
                    timestamp = originalTimestamp
                )
            } else {
                // An id missing from records keeps the id but takes the current time.
                FuelRecord(
                    id = id,
                    odometer = odo,
                    fuelAmount = fuel,
                    cost = cost,
                    timestamp = System.currentTimeMillis()
                )
            }
        } else {
            FuelRecord(
                odometer = odo,
                fuelAmount = fuel,
                cost = cost
            )
        }
        onSave(record)
    }
}
