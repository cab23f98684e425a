/*
 * Loads a stored record into the form states: the odometer as a whole number, fuel with one
 * decimal, cost with none, and the id, which switches the save button to update.
 */
package app.bluetooth

import androidx.compose.runtime.MutableState
import com.my.mg.core.data.model.FuelRecord

class FillFormAction(
    private val record: FuelRecord,
    private val odometerState: MutableState<String>,
    private val fuelState: MutableState<String>,
    private val costState: MutableState<String>,
    private val idState: MutableState<Long?>
) : () -> Unit {
    override operator fun invoke() {
        odometerState.value = record.odometer.toString()
        fuelState.value = "%.1f".format(record.fuelAmount)
        costState.value = "%.0f".format(record.cost)
        idState.value = record.id
    }
}
