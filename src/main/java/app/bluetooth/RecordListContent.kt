/*
 * Adapts a record list to a LazyListScope. When invoked with that scope, it adds one
 * ElectricityRecordItem per record and passes each one its consumption from distances, the shared
 * edit callback and the form states.
 */
package app.bluetooth

import app.lambda.ActionCallback
import androidx.compose.foundation.lazy.LazyListScope
import com.my.mg.core.data.model.ElectricityRecord
import androidx.compose.runtime.MutableState

class RecordListContent(private val records: List<ElectricityRecord>, private val distances: Map<Long, Double>, private val onEdit: ActionCallback, private val odometerState: MutableState<String>, private val amountState: MutableState<String>, private val costState: MutableState<String>, private val idState: MutableState<Long?>) : ActionCallback {
    override fun invoke(slots: Any?): Any {
        (slots as LazyListScope).items(
            count = records.size,
            key = { records[it].id },
            itemContent = { ElectricityRecordItem(records[it], distances[records[it].id], onEdit, odometerState, amountState, costState, idState) }
        )
        return Unit
    }
}
