/*
 * Lays out the fuel form card: odometer, fuel and cost fields, a save or update button, and, when
 * records exist, a history list with consumption per entry. The form text and the id live in
 * states the caller owns. Save builds a record through SaveFuelRecordAction and hands it to
 * onOdometerChanged. The history list receives the same states along with onDelete.
 */
package app.bluetooth

import app.ui.NavHostContent
import app.ui.StateValueUpdater
import android.support.v4.media.session.ActionChipButton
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
import com.my.mg.core.data.model.FuelRecord
import app.ui.theme.glassCard as cardSurface

@Composable
fun FuelEntryScreen(
    records: List<FuelRecord>,
    onOdometerChanged: (FuelRecord) -> Unit,
    onDelete: (FuelRecord) -> Unit,
    onClose: () -> Unit,
    odometerState: MutableState<String>,
    loadingFlag: MutableState<Boolean>,
    loadingLabel: MutableState<String>,
    fuelInputState: MutableState<String>,
    costInputState: MutableState<String>,
    idState: MutableState<Long?>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth(1f)
            .wrapContentHeight()
            .cardSurface(24.dp, 8.dp)
    ) {
        Column(
            modifier = Modifier.padding(24.dp)
        ) {
            Text(
                text = "油耗记录",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Locked while loadingFlag is set, so typing cannot race an incoming reading. The
            // placeholder then shows a loading text, and loadingLabel otherwise.
            EditableField(
                value = odometerState.value,
                label = "当前里程 (KM)",
                onValueChange = { odometerState.value = it },
                placeholder = if (loadingFlag.value) "获取中..." else loadingLabel.value,
                editable = !loadingFlag.value
            )
            Spacer(modifier = Modifier.height(10.dp))
            EditableField(
                value = fuelInputState.value,
                label = "加油量 (L)",
                onValueChange = remember { StateValueUpdater(fuelInputState as MutableState<Any?>, 4) },
                keyboardType = KeyboardType.Decimal
            )
            Spacer(modifier = Modifier.height(10.dp))
            EditableField(
                value = costInputState.value,
                label = "金额 (¥)",
                onValueChange = { costInputState.value = it },
                keyboardType = KeyboardType.Decimal
            )
            Spacer(modifier = Modifier.height(16.dp))
            ActionChipButton(
                text = if (idState.value != null) "更新" else "保存",
                onClick = remember(records, onOdometerChanged) {
                    SaveFuelRecordAction(
                        records = records,
                        onSave = onOdometerChanged,
                        odometerState = odometerState,
                        fuelState = fuelInputState,
                        costState = costInputState,
                        idState = idState
                    )
                },
                modifier = Modifier.fillMaxWidth(1f),
                filled = true
            )
            // The whole history section, divider included, is skipped for an empty list.
            if (records.isNotEmpty()) {
                Spacer(modifier = Modifier.height(20.dp))
                HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f))
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "历史记录",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(8.dp))
                // sortedRecords is recomputed on each recomposition, but the map below reads it
                // only when records change.
                val sortedRecords = records.sortedWith(LatestFilter(1))
                // Litres per 100 km, keyed by the id of the later record of each consecutive pair
                val averageConsumptionMap = remember(records) {
                    // Each record is paired with the one before it in sorted order. For example, a
                    // previous record at 10000 km and a current one at 10500 km with 40 L give 40
                    // / (500 / 100) = 8.0 L/100 km.
                    buildMap {
                        for (index in 1 until sortedRecords.size) {
                            val current = sortedRecords[index]
                            val previous = sortedRecords[index - 1]
                            val distance = (current.odometer - previous.odometer).toDouble()
                            // When a pair's odometer does not rise, the distance is zero or
                            // negative and yields no value, so that record gets no map entry.
                            val consumption = if (distance <= 0.0) null else current.fuelAmount / (distance / 100.0)
                            if (consumption != null) {
                                put(sortedRecords[index].id, consumption)
                            }
                        }
                    }
                }
                // A fixed height bounds the lazy list inside the column. Its item content is
                // rebuilt only when records, the map or onDelete change.
                LazyColumn(
                    modifier = Modifier.height(200.dp),
                    content = remember(records, averageConsumptionMap, onDelete) {
                        NavHostContent(
                            records,
                            averageConsumptionMap,
                            onDelete,
                            odometerState,
                            fuelInputState,
                            costInputState,
                            idState
                        )
                    }
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            ActionChipButton(
                text = "关闭",
                onClick = onClose,
                modifier = Modifier.fillMaxWidth(1f),
                filled = false
            )
        }
    }
}
