/*
 * Serves as the content block handed to a lazy list. Invoking it with a scope adds one item per
 * record. Each item passes FuelRecordItem the record, its looked-up consumption, a form-filling
 * action over the four shared states and a delete callback, followed by a 6 dp gap.
 */
package app.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bluetooth.FillFormAction
import app.bluetooth.FuelRecordItem
import com.my.mg.core.data.model.FuelRecord

/**
 * The fuel form's history list: one row per record (keyed by id) with its consumption, a tap
 * loads it into the form for editing, 删除 removes it.
 */
class NavHostContent(
    private val records: List<FuelRecord>,
    private val consumptions: Map<Long, Double>,
    private val onDelete: (FuelRecord) -> Unit,
    private val odometerState: MutableState<String>,
    private val fuelState: MutableState<String>,
    private val costState: MutableState<String>,
    private val idState: MutableState<Long?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Rows are keyed by record id, so they keep their state when records are inserted or
        // removed. Ids must be unique, because the lazy list throws on duplicate keys.
        scope.items(count = records.size, key = { records[it].id }) { index ->
            val record = records[index]
            // The consumption is null for a record that has no entry in the map.
            FuelRecordItem(
                record,
                consumptions[record.id],
                FillFormAction(record, odometerState, fuelState, costState, idState),
                { onDelete(record) },
            )
            Spacer(Modifier.height(6.dp))
        }
    }
}
