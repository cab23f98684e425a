/*
 * Builds the electricity record card from caller-owned MutableState values, with three input
 * fields, a save button, an optional history list and a close button. The odometer, charge and
 * cost fields write straight into odometerState, chargeText and costText. idState only chooses the
 * save button's label, and RecordSaveAction receives the same state objects. The history rows come
 * from RecordListContent, which gets per-record consumption figures computed here from the records
 * sorted by odometer. The only state kept here is the remembered consumption map.
 */
package app.bluetooth

import android.support.v4.media.session.ActionChipButton as d
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.glassCard as cardBackground
import app.bluetooth.EditableField as ElectricityScreenField
import app.lambda.ActionCallback
import com.my.mg.core.data.model.ElectricityRecord
import com.my.mg.feature.auth.ui.RecordSaveAction

@Composable
fun ElectricityScreenContent(records: List<ElectricityRecord>, onSelect: ActionCallback, onItemEdit: ActionCallback, onClose: () -> Unit, odometerState: MutableState<String>, isLoading: MutableState<Boolean>, statusText: MutableState<String>, chargeText: MutableState<String>, costText: MutableState<String>, idState: MutableState<Long?>) {
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight().cardBackground(24.dp, 8.dp)) {
        Column(modifier = Modifier.padding(24.dp)) {
            Text(text = "\u7535\u8017\u8BB0\u5F55", color = MaterialTheme.colorScheme.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            // While isLoading is true the odometer field is locked and shows a loading
            // placeholder; afterwards its placeholder is whatever statusText holds.
            ElectricityScreenField(
                label = "\u5F53\u524D\u91CC\u7A0B (KM)",
                value = odometerState.value,
                onValueChange = { odometerState.value = it },
                placeholder = if (isLoading.value) "\u83B7\u53D6\u4E2D..." else statusText.value,
                editable = !isLoading.value
            )
            Spacer(Modifier.height(10.dp))
            // Charge and cost ask for a decimal keyboard, while the odometer field passes no
            // keyboardType.
            ElectricityScreenField(
                label = "\u5145\u7535\u91CF (kWh)",
                value = chargeText.value,
                onValueChange = { chargeText.value = it },
                keyboardType = KeyboardType.Decimal
            )
            Spacer(Modifier.height(10.dp))
            ElectricityScreenField(
                label = "\u91D1\u989D (\u00A5)",
                value = costText.value,
                onValueChange = { costText.value = it },
                keyboardType = KeyboardType.Decimal
            )
            Spacer(Modifier.height(16.dp))
            // A non-null idState, such as one set when a record's values are copied into the
            // fields, switches the button to its other label.
            val btnText = if (idState.value != null) "\u66F4\u65B0" else "\u4FDD\u5B58"
            // The click handler is a RecordSaveAction built from the current records, onSelect,
            // the four form states and the constant 1, so it can read the field values at click
            // time.
            d(
                text = btnText,
                onClick = RecordSaveAction(records, onSelect, odometerState, chargeText, costText, idState, 1),
                modifier = Modifier.fillMaxWidth(),
                filled = true
            )
            // The divider, heading and history list appear only when at least one record exists.
            if (records.isNotEmpty()) {
                Spacer(Modifier.height(20.dp))
                HorizontalDivider(color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f))
                Spacer(Modifier.height(12.dp))
                Text(text = "\u5386\u53F2\u8BB0\u5F55", color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.height(8.dp))
                // Sorting ascending by odometer makes neighbours in this list consecutive
                // readings, which the consumption loop relies on.
                val sortedRecords = records.sortedWith(compareBy<ElectricityRecord> { it.odometer })
                // 相邻两条记录之间的百公里电耗（kWh/100km），键为后一条记录的 id
                val consumptions = remember(records) {
                    // Each neighbour pair gives a distance equal to the later odometer minus the
                    // earlier one, and the later record's electricityAmount is divided by distance
                    // / 100. For example, readings of 1000 and 1250 km with 40 kWh on the later
                    // record give 40 / 2.5 = 16.0. Two records with the same odometer give a zero
                    // distance and add no entry. The lowest-odometer record never gets an entry,
                    // so lookups for it return null.
                    buildMap<Long, Double> {
                        for (i in 1 until sortedRecords.size) {
                            val record = sortedRecords[i]
                            val previous = sortedRecords[i - 1]
                            val distance = (record.odometer - previous.odometer).toDouble()
                            val consumption = if (distance <= 0.0) null else record.electricityAmount / (distance / 100.0)
                            if (consumption != null) {
                                put(sortedRecords[i].id, consumption)
                            }
                        }
                    }
                }
                // The history list has a fixed 200dp height, so its rows scroll within that space.
                LazyColumn(modifier = Modifier.height(200.dp)) {
                    // RecordListContent is an ActionCallback that casts its argument to
                    // LazyListScope, so it is invoked with this scope. Its rows follow the
                    // original records order, not the sorted one.
                    RecordListContent(records, consumptions, onItemEdit, odometerState, chargeText, costText, idState).invoke(this)
                }
            }
            Spacer(Modifier.height(12.dp))
            // Closing only calls onClose; the form states are left as they are.
            d(
                text = "\u5173\u95ED",
                onClick = onClose,
                modifier = Modifier.fillMaxWidth(),
                filled = false
            )
        }
    }
}
