/*
 * Shows a card of charging records with summary statistics, and a dialog for adding, editing and
 * deleting those records. RecordsContent does not keep the list itself. It derives its statistics
 * from the list it is given, and each save or delete goes back out as a whole new list through
 * onRecordsChange. RecordEditDialog holds the form state and hands finished records back through
 * onSave and onDelete. A record is matched to the list by its timestamp, so the timestamp works as
 * the record's identity throughout. RecordItem draws one row and is used inside the dialog.
 */
package app.bluetooth

import android.support.v4.media.session.ActionChipButton
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.components.MenuProvider
import app.control.VehicleLoader as VehicleControlViewModel
import app.sync.ConfigRepository
import app.sync.PreferenceKeys.cachedOdometerKey
import app.sync.PreferenceKeys.cachedOdometerTimeKey
import app.theme.appColors
import app.theme.pressClickable
import app.ui.theme.glassCard as cardStyle
import com.my.mg.core.data.model.ElectricityRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 充电记录编辑对话框 */
@Composable
fun RecordEditDialog(
    onDismiss: () -> Unit,
    onSave: (ElectricityRecord) -> Unit,
    onDelete: (ElectricityRecord) -> Unit,
    electricityRecords: List<ElectricityRecord>,
    viewModel: VehicleControlViewModel,
) {
    val context = LocalContext.current
    // Remembered so the repository is looked up once per dialog, not on every recomposition.
    val configRepository = remember { ConfigRepository.getInstance(context) }

    // The form fields hold raw text, and each is parsed only when validated or saved.
    var odometer by remember { mutableStateOf("") }
    var chargingAmount by remember { mutableStateOf("") }
    var cost by remember { mutableStateOf("") }
    var isSaving by remember { mutableStateOf(false) }
    var note by remember { mutableStateOf("") }
    // Holds the timestamp of the record loaded for editing, or null for a new record. Once a row
    // is clicked, it stays set until the dialog leaves composition.
    var editingTimestamp by remember { mutableStateOf<Long?>(null) }

    // A stored zero is treated the same as no cached odometer.
    val cachedOdo = remember {
        configRepository.settings.get(cachedOdometerKey, 0).takeIf { it != 0 }
    }

    // A missing time defaults to 0L, so the age check below comes out huge and forces a refetch.
    val cachedOdometerTime = remember { configRepository.settings.get(cachedOdometerTimeKey, 0L) }

    // 缓存超过 10 分钟或不存在时重新获取里程
    val shouldRefetch = cachedOdo == null ||
        (System.currentTimeMillis() - cachedOdometerTime) >= 10 * 60 * 1000L

    // Keyed on Unit, so this runs only when the dialog first enters composition. For example, a
    // cache written 5 minutes ago is 300000 ms old, which is under 600000, so the cached value is
    // put in the field. The field is only filled if the user has not typed anything yet.
    LaunchedEffect(Unit) {
        if (shouldRefetch) {
            viewModel.fetchOdometer()
        } else if (odometer.isEmpty()) {
            // 填入缓存的里程
            odometer = cachedOdo.toString()
        }
    }

    // True once an existing record has been clicked. It switches the title, the button text and
    // the extra delete button.
    val isEditing = editingTimestamp !== null

    // The charging amount and the cost are optional: an empty field passes the check and is later
    // saved as 0.0.
    val isElectricityChargingAmountValid = chargingAmount.isEmpty() || chargingAmount.toDoubleOrNull() != null
    val isElectricityCostValid = cost.isEmpty() || cost.toDoubleOrNull() != null
    // The odometer is the only required field, and it must parse as an Int. For example, "12345.6"
    // fails and keeps the save button disabled.
    val isValid = odometer.isNotEmpty() &&
        odometer.toIntOrNull() != null &&
        isElectricityChargingAmountValid &&
        isElectricityCostValid

    val formTitle = if (isEditing) "编辑记录" else "新增充电记录"
    val actionBtnText = if (isEditing) "更新" else "保存"

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        Surface(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Column(
                modifier = Modifier.padding(4.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(formTitle)
                OutlinedTextField(
                    value = odometer,
                    onValueChange = { odometer = it },
                    label = { Text("当前里程 (km)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    isError = odometer.isNotEmpty() && odometer.toIntOrNull() == null,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = chargingAmount,
                    onValueChange = { chargingAmount = it },
                    label = { Text("充电量 (kWh)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    isError = chargingAmount.isNotEmpty() && chargingAmount.toDoubleOrNull() == null,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = cost,
                    onValueChange = { cost = it },
                    label = { Text("充电费用 (元)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    isError = cost.isNotEmpty() && cost.toDoubleOrNull() == null,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    label = { Text("备注 (选填)") },
                    singleLine = false,
                    maxLines = 2,
                    modifier = Modifier.fillMaxWidth(),
                )

                // 点击已有记录载入编辑
                electricityRecords.forEach { record ->
                    RecordItem(
                        record = record,
                        electricityConsumption = null,
                        onClick = {
                            editingTimestamp = record.timestamp
                            odometer = record.odometer.toString()
                            chargingAmount = record.electricityAmount.toString()
                            cost = record.cost.toString()
                            note = record.note
                        },
                        onDelete = { onDelete(record) },
                    )
                }

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    // The delete button appears only while the edited record still exists in the
                    // list. If it has already been deleted, the lookup returns null and the button
                    // is hidden.
                    editingTimestamp?.let { ts ->
                        val currentEditing = electricityRecords.find { it.timestamp == ts }
                        if (currentEditing != null) {
                            // onDelete runs synchronously, so isSaving is set and cleared within
                            // the same click.
                            TextButton(
                                onClick = {
                                    if (isSaving) return@TextButton
                                    isSaving = true
                                    onDelete(currentEditing)
                                    isSaving = false
                                },
                                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
                            ) { Text("删除") }
                        }
                    }
                    TextButton(onClick = onDismiss) { Text("取消") }
                    // Can only be clicked while isValid holds, so the odometer.toInt() calls below
                    // cannot throw.
                    TextButton(
                        onClick = {
                            if (isSaving) return@TextButton
                            isSaving = true

                            val record = (editingTimestamp !== null)?.let {
                                // If the edited timestamp matches a record, a copy keeps that
                                // timestamp, and the parent then replaces the record. If no record
                                // matches, the expression falls through to a new record stamped
                                // with the current time. The parent then appends that new record.
                                electricityRecords.find { r -> r.timestamp == editingTimestamp }?.copy(
                                    odometer = odometer.toInt(),
                                    electricityAmount = chargingAmount.toDoubleOrNull() ?: 0.0,
                                    cost = cost.toDoubleOrNull() ?: 0.0,
                                    note = note,
                                )
                            } ?: ElectricityRecord(
                                timestamp = java.lang.System.currentTimeMillis(),
                                odometer = odometer.toInt(),
                                electricityAmount = chargingAmount.toDoubleOrNull() ?: 0.0,
                                cost = cost.toDoubleOrNull() ?: 0.0,
                                note = note,
                            )
                            onSave(record)
                        },
                        enabled = isValid && !isSaving,
                    ) {
                        Text(actionBtnText)
                    }
                }
            }
        }
    }
}

/** 电耗记录卡片 */
@Composable
fun RecordsContent(
    modifier: Modifier,
    electricityRecords: List<ElectricityRecord>,
    onRecordsChange: (List<ElectricityRecord>) -> Unit,
    viewModel: VehicleControlViewModel,
) {
    val colors = appColors()
    // Controls whether the edit dialog is shown.
    var showDialog by remember { mutableStateOf(false) }

    // Oldest first. It is used only to check that there are at least two records before computing
    // consumption.
    val sortedRecords = electricityRecords.sortedBy { it.timestamp }
    // Newest first. It feeds the latest-record statistics and sets the order of rows in the
    // dialog.
    val newestFirst = electricityRecords.sortedByDescending { it.timestamp }

    // 以里程最大的两条记录计算单次电耗
    val electricityConsumption = remember(electricityRecords) {
        if (sortedRecords.size >= 2) {
            // Consumption uses the two records with the highest odometer readings, not the two
            // newest. For example, readings of 1000 km and 1250 km, with 40 kWh charged at 1250
            // km, give 40 / (250 / 100) = 16.0 kWh/100km.
            val byOdometer = sortedRecords.sortedBy { it.odometer }
            val latest = byOdometer.last()
            val previous = byOdometer[byOdometer.size - 2]
            val distance = (latest.odometer - previous.odometer).toDouble()
            // Equal odometer readings give a distance of zero. The result is then null rather than
            // a division by zero.
            if (distance > 0.0) latest.electricityAmount / (distance / 100.0) else null
        } else {
            null
        }
    }

    Box(modifier = modifier.fillMaxWidth().cardStyle(cornerRadius = 28.dp, elevation = 4.dp)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    MenuProvider("电耗记录", 14) {
                        Icon(Icons.Default.Info, contentDescription = null, tint = colors.accent)
                    }
                }
                ActionChipButton(
                    "+ 记录",
                    { showDialog = true },
                    filled = true,
                    cornerPercent = 32,
                    horizontalPadding = 16.dp,
                )
            }
            Spacer(modifier = Modifier.height(12.dp))

            val latestRecord = newestFirst.firstOrNull()
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // When there is no value, the placeholder text is shown and the secondary text
                // color is used.
                val consumptionText = if (electricityConsumption != null) {
                    "%.1f".format(electricityConsumption) + " kWh/100km"
                } else {
                    "暂无数据"
                }
                val consumptionColor = if (electricityConsumption != null) colors.accent else colors.textSecondary
                StatItem("单次电耗", consumptionText, consumptionColor)
                // "Latest" here means the newest timestamp, so this can differ from the highest
                // odometer used in the consumption figure.
                StatItem("最新里程", latestRecord?.let { "${it.odometer} km" } ?: "-- km", colors.textPrimary)
                // Rounded to whole yuan. For example, a cost of 35.6 shows as ¥36.
                StatItem("最新费用", latestRecord?.let { "¥" + "%.0f".format(it.cost) } ?: "¥0", colors.textPrimary)
            }
        }
    }

    if (showDialog) {
        // Saving first removes every record with the saved timestamp, then appends the saved one,
        // so an edit replaces its record and a new entry is added. Deleting removes every record
        // with that timestamp but keeps the dialog open.
        RecordEditDialog(
            onDismiss = { showDialog = false },
            onSave = { record ->
                onRecordsChange(electricityRecords.filterNot { it.timestamp == record.timestamp } + record)
                showDialog = false
            },
            onDelete = { record ->
                onRecordsChange(electricityRecords.filterNot { it.timestamp == record.timestamp })
            },
            electricityRecords = newestFirst,
            viewModel = viewModel,
        )
    }
}

/**
 * One clickable row. Clicking the row itself runs onClick, and the separate delete box runs
 * onDelete.
 */
@Composable
fun RecordItem(
    record: ElectricityRecord,
    electricityConsumption: Double?,
    onClick: () -> Unit,
    onDelete: () -> Unit,
) {
    val colors = appColors()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .pressClickable(cornerRadius = 10.dp, elevation = 2.dp, onClick = onClick)
            .padding(start = 12.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weighted so the text takes the remaining width and the delete box stays at the end.
        Column(modifier = Modifier.weight(1f)) {
            val dateStr = timestampFormat.format(Date(record.timestamp))
            Text(dateStr, color = colors.textSecondary, fontSize = 11.sp)
            // Empty when no consumption is passed, as in the edit dialog, so the row then shows
            // only odometer, energy and cost.
            val consummerStr = electricityConsumption?.let { "  |  %.1f kWh/100km".format(it) } ?: ""
            // For example, 1250 km, 40 kWh and ¥35.6 show as "1250 km  |  40.0 kWh  |  ¥36".
            val details = "${record.odometer} km  |  %.1f kWh  |  ¥%.0f$consummerStr".format(record.electricityAmount, record.cost)
            Text(details, color = colors.textPrimary, fontSize = 13.sp)
        }
        Box(
            modifier = Modifier
                .pressClickable(cornerRadius = 8.dp, elevation = 2.dp, onClick = onDelete)
                .padding(horizontal = 10.dp, vertical = 6.dp),
        ) {
            Text("删除", color = colors.danger, fontSize = 11.sp)
        }
    }
}

/**
 * A single shared formatter giving month-day hour:minute. Its locale is taken from the default
 * when the formatter is first created.
 */
val timestampFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
