/*
 * Removes a record from a list by id and hands the remaining list to callback. Kind 0 treats
 * entries as ElectricityRecord and any other kind as FuelRecord.
 */
package app.bluetooth

import app.lambda.ActionCallback
import com.my.mg.core.data.model.ElectricityRecord
import com.my.mg.core.data.model.FuelRecord

class RecordRemover(private val kind: Int, private val callback: ActionCallback, private val records: List<Any?>) : ActionCallback {
    override fun invoke(record: Any?): Any {
        when (kind) {
            0 -> {
                val removed = record as ElectricityRecord
                // filter builds a new list without every entry whose id matches, so records itself
                // is left unchanged.
                callback.invoke(records.filter { (it as ElectricityRecord).id != removed.id })
            }
            else -> {
                val removed = record as FuelRecord
                callback.invoke(records.filter { (it as FuelRecord).id != removed.id })
            }
        }
        return Unit
    }
}
