/*
 * Renders a fuel log in Compose: a summary card with consumption, latest odometer and latest cost,
 * and a full-width dialog for entering records. FuelRecordsScreen stores no records itself. It
 * reports each add, edit or delete as a whole new list through onRecordsChanged, so the caller
 * must pass that list back before the card changes. Opening FuelRecordDialog reads the cached
 * odometer from ConfigRepository, runs FetchOdometerTask once, and hands every input state to
 * FuelEntryScreen. FuelRecordItem, EditableField and StatItem are smaller row, input and figure
 * pieces that share theme colors from rememberElectricityUiState.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalGasStation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.control.VehicleLoader as VehicleControlViewModel
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.core.data.model.FuelRecord
import app.ui.theme.glassCard
import surface.glassSurface
import app.theme.appColors as rememberElectricityUiState
import app.theme.pressClickable as glassClickable
import app.ui.components.MenuProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared formatter that shows month-day then 24-hour hour:minute with no year, in the device's
 * default locale, fixed when the file's class loads; FuelRecordItem passes it a record's
 * millisecond timestamp.
 */
internal val dateTimeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

/**
 * All dialog inputs live here as remembered states and go down to FuelEntryScreen together with
 * the save, delete and dismiss callbacks, unchanged; the states are dropped when the dialog leaves
 * composition, so each opening starts from empty fields.
 */
@Composable
fun FuelRecordDialog(
    onDismiss: () -> Unit, onSave: (FuelRecord) -> Unit, onDelete: (FuelRecord) -> Unit,
    fuelRecords: List<FuelRecord>, viewModel: VehicleControlViewModel,
) {
    val ctx = LocalContext.current
    // Without a key, remember creates the repository once per dialog lifetime instead of on every
    // recomposition.
    val repo = remember { ConfigRepository.PreferencesFactory.create(ctx) }
    // 初始值为空，不预填数据
    val odometerInput = remember { mutableStateOf("") }
    val fuelInput = remember { mutableStateOf("") }
    val costInput = remember { mutableStateOf("") }
    // 标记里程是否已刷新
    val odometerRefreshed = remember { mutableStateOf(false) }
    // 记录时间初始为空，由 LaunchedEffect 写入
    val recordTime = remember { mutableStateOf("") }
    // Starts as null and is only handed to FuelEntryScreen, which can set it alongside the record
    // list.
    val editingRecordId = remember { mutableStateOf<Long?>(null) }
    
    // 从配置仓库读取缓存的里程，0 表示没有缓存
    val cachedOdo = remember {
        // The default 0 is also what comes back when nothing is stored, so a missing entry and a
        // stored zero both become null.
        val v = repo.controlSettings.configStore.getConfigValue(PreferenceKeys.cachedOdometerKey, 0).toInt()
        if (v == 0) null else v
    }
    val cachedOdoTime = remember {
        // A missing time defaults to 0L, which makes the age check far larger than ten minutes; a
        // value stored 5 minutes ago gives 300000 ms, below the 600000 ms limit, so it counts as
        // fresh.
        repo.controlSettings.configStore.getConfigValue(PreferenceKeys.cachedOdometerTimeKey, 0L)
    }
    // 缓存的里程在 10 分钟内视为有效
    val hasFreshCache = cachedOdo != null && (System.currentTimeMillis() - cachedOdoTime < 10 * 60 * 1000L)

    // Keyed on Unit, so the refresh runs once per dialog appearance and is not repeated on
    // recomposition; it writes the mileage, the refreshed flag and the record time into the three
    // states.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // hasFreshCache and cachedOdo are captured from the first composition only, because a
        // Unit-keyed effect is not restarted when they change later.
        FetchOdometerTask(hasFreshCache, cachedOdo, viewModel, repo,
            odometerInput,
            odometerRefreshed,
            recordTime)()
    }

    // usePlatformDefaultWidth false lets the content span the screen width, and
    // decorFitsSystemWindows false leaves inset handling to the content.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        FuelEntryScreen(fuelRecords, onSave, onDelete, onDismiss, odometerInput, odometerRefreshed, recordTime, fuelInput, costInput, editingRecordId)
    }
}

/**
 * The add dialog's visibility is local state, while the records themselves come only from the
 * caller's fuelRecords parameter.
 */
@Composable
fun FuelRecordsScreen(
    modifier: Modifier, fuelRecords: List<FuelRecord>, 
    onRecordsChanged: (List<FuelRecord>) -> Unit, viewModel: VehicleControlViewModel) {
    val ui = rememberElectricityUiState()
    var showAddDialog by remember { mutableStateOf(false) }

    // Ascending order feeds the consumption figure, and descending order gives the newest record
    // and the list handed to the dialog.
    val sortedRecords = fuelRecords.sortedBy { it.timestamp }
    val sortedByTime = fuelRecords.sortedByDescending { it.timestamp }
    // Consumption between the two records with the highest odometer readings
    val avgFuel =
        remember(fuelRecords) {
            // Keyed on fuelRecords, so the sort and division run again only when the list changes;
            // ordering by odometer rather than time means a record entered late still counts by
            // its reading.
            if (sortedRecords.size >= 2) {
                val sorted = sortedRecords.sortedBy { it.odometer }
                val current = sorted.last()
                val previous = sorted[sorted.size - 2]
                val odometerDiff = current.odometer - previous.odometer
                // Example: readings of 10000 and 10500 km with 40 L at the higher one give 40 /
                // (500 / 100.0) = 8.0 L/100km; equal or reversed readings give null instead of
                // dividing by zero or going negative.
                if (odometerDiff > 0) current.fuelAmount / (odometerDiff / 100.0) else null
            } else null
        }

    Box(modifier = modifier.fillMaxWidth().glassCard(28.dp, 4.dp)) {
        Column(modifier = Modifier.padding(16.dp)) {
                Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        MenuProvider("油耗记录", 14) {
                            Icon(
                                    imageVector = Icons.Default.LocalGasStation,
                                    contentDescription = null,
                                    tint = ui.accent,
                                    modifier = Modifier.size(32.dp)
                            )
                        }
                    }
                    // Only raises the flag; the dialog itself is composed at the end of this
                    // function.
                    ActionChipButton(
                            text = "+ 记录",
                            onClick = { showAddDialog = true },
                            filled = false,
                            height = 32.dp,
                            horizontalPadding = 16.dp
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                // Newest record by timestamp, or null for an empty list, which selects the "--"
                // and ¥0 fallbacks below.
                val latest = sortedByTime.firstOrNull()
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    // A null average, from fewer than two records or no distance between them,
                    // shows the no-data text in the secondary color.
                    StatItem(
                            label = "单次油耗",
                            value = avgFuel?.let { "${String.format("%.1f", it)} L/100km" } ?: "暂无数据",
                            color = if (avgFuel != null) ui.accent else ui.textSecondary
                    )
                    StatItem(
                            label = "最新里程",
                            value = latest?.let { "${it.odometer} km" } ?: "-- km",
                            color = ui.textPrimary
                    )
                    StatItem(
                            label = "最新油费",
                            value = latest?.let { "¥${String.format("%.0f", it.cost)}" } ?: "¥0",
                            color = ui.textPrimary
                    )
                }
        }
    }

    if (showAddDialog) {
        // onDelete removes the first element equal to the record and keeps the dialog open, unlike
        // onSave, which closes it; saved records are appended unsorted because this screen sorts
        // on every pass.
        FuelRecordDialog(
            onDismiss = { showAddDialog = false },
            onSave = { record ->
                // An edited record keeps its id, so it replaces the stored one.
                onRecordsChanged(fuelRecords.filterNot { it.id == record.id } + record)
                showAddDialog = false
            },
            onDelete = { record -> onRecordsChanged(fuelRecords - record) },
            fuelRecords = sortedByTime,
            viewModel = viewModel
        )
    }
}

/**
 * The whole row and the delete box each have their own press handler, and avgFuel comes from the
 * caller rather than being worked out here.
 */
@Composable
fun FuelRecordItem(
    record: FuelRecord,
    avgFuel : Double?,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    val ui = rememberElectricityUiState()
    Row(
            modifier = Modifier.fillMaxWidth()
                    .glassClickable(cornerRadius = 10.dp, elevation = 2.dp, onClick = onClick)
                    .padding(start = 12.dp, end = 4.dp, top = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                    text = dateTimeFormat.format(Date(record.timestamp)),
                    color = ui.textSecondary,
                    fontSize = 11.sp
            )
            // The consumption suffix appears only when a figure is given; otherwise the line ends
            // at the cost.
            val consumptionText = avgFuel?.let {
                "  |  ${String.format("%.1f", it)} L/100km"
            } ?: ""
            // Fuel shows one decimal and cost is rounded to whole yuan, so 38.46 L becomes "38.5
            // L" and 312.6 becomes "¥313".
            Text(
                    text = "${record.odometer} km  |  ${String.format("%.1f", record.fuelAmount)} L  |  ¥${String.format("%.0f", record.cost)}$consumptionText",
                    color = ui.textPrimary,
                    fontSize = 13.sp
            )
        }
        Box(
                modifier = Modifier
                        .glassClickable(cornerRadius = 8.dp, elevation = 2.dp, onClick = onDelete)
                        .padding(horizontal = 10.dp, vertical = 6.dp)
        ) {
            Text("删除", color = ui.danger, fontSize = 11.sp)
        }
    }
}

/**
 * Controlled input: it shows value as given and only reports edits, so the caller must write them
 * back into its state or typed characters disappear on the next recomposition.
 */
@Composable
fun EditableField(
        label: String,
        value: String,
        onValueChange: (String) -> Unit,
        keyboardType: KeyboardType = KeyboardType.Number,
        editable: Boolean = true,
        placeholder: String = ""
) {
    val ui = rememberElectricityUiState()
    Column {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(text = label, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f), fontSize = 13.sp)
                // The placeholder sits on the label row, not inside the input box, and is left out
                // when it is empty.
                if (placeholder.isNotEmpty()) {
                Text(
                    text = placeholder,
                    color = if (editable) ui.hint else ui.textSecondary,
                    fontSize = 11.sp
                                  )
                                   }
            }
            Spacer(modifier = Modifier.height(4.dp))
            Box(
                    modifier = Modifier.fillMaxWidth()
                            .glassSurface(12.dp)
                            .padding(horizontal = 12.dp, vertical = 10.dp)
            ) {
    // Read-only mode shows plain text, so onValueChange is never called and keyboardType has no
    // effect.
    if (!editable) {
        Text(text = value, color = ui.textPrimary, fontSize = 16.sp)
                   }
             else {
                 // A single-line field whose keyboard type defaults to Number unless the caller
                 // passes another type.
                 BasicTextField(
                 value = value,
                 onValueChange = onValueChange,
                 modifier = Modifier.fillMaxWidth(),
                 textStyle = MaterialTheme.typography.bodyLarge.copy(color = ui.textPrimary, fontSize = 16.sp),
                 keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                 singleLine = true
                             )
                 }
            }
    }
}

/**
 * Draws the value above its label, with the value bold at 20sp in the caller's color and the label
 * in the theme's secondary color.
 */
@Composable
fun StatItem(label: String, value: String, color: Color) {
    val ui = rememberElectricityUiState()
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = value, color = color, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(2.dp))
        Text(text = label, color = ui.textSecondary, fontSize = 11.sp)
    }
}
