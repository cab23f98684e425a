/*
 * When invoked, it copies one ElectricityRecord into the form's MutableState fields and sets
 * idState to that record's id.
 */
package app.bluetooth

import com.my.mg.core.data.model.ElectricityRecord
import androidx.compose.runtime.MutableState

class RecordFieldsFiller(private val record: ElectricityRecord, private val odometerState: MutableState<String>, private val amountState: MutableState<String>, private val costState: MutableState<String>, private val idState: MutableState<Long?>) : () -> Unit {
    override fun invoke() {
        odometerState.value = record.odometer.toString()
        // The amount keeps one decimal and the cost is rounded to a whole number. For example,
        // 12.34 kWh becomes "12.3" and a cost of 45.6 becomes "46".
        amountState.value = String.format("%.1f", record.electricityAmount)
        costState.value = String.format("%.0f", record.cost)
        idState.value = record.id
    }
}
