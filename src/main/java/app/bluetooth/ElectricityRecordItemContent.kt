/*
 * Renders one electricity history row plus spacing, wiring edit and delete to the form's state
 * holders.
 */
package app.bluetooth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lambda.ActionCallback
import com.my.mg.core.data.model.ElectricityRecord

/** 电耗表单历史里的一行：点一下把记录填回表单（编辑），“删除”把记录交给 [onDelete]。 */
@Composable
fun ElectricityRecordItem(
    record: ElectricityRecord,
    consumption: Double?,
    onDelete: ActionCallback,
    odometerState: MutableState<String>,
    amountState: MutableState<String>,
    costState: MutableState<String>,
    idState: MutableState<Long?>,
) {
    // The record and all four form states go to RecordFieldsFiller as the click action; the
    // trailing lambda passes this record to onDelete.
    RecordItem(record, consumption, RecordFieldsFiller(record, odometerState, amountState, costState, idState)) { onDelete(record) }
    Spacer(Modifier.height(6.dp))
}
