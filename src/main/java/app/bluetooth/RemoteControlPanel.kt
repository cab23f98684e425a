/*
 * Compose card for cloud vehicle control that reads the view model's UI state, pending action set,
 * preheat flag and message stream, and turns each button into a sendControl call keyed by an
 * action ID. The action IDs double as keys in the pending set, which decides whether a button
 * shows busy text and is disabled. The trunk and one-key preheat buttons only raise a local flag,
 * and the matching dialog then makes the call. Temperature is local remembered state passed to the
 * AC action.
 */
package app.bluetooth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.control.VehicleControlViewModel
import app.ui.theme.LocalPaletteHolder
import app.ui.theme.glassPanel
import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.feature.vehicle.data.model.WindowControlParams

/**
 * Prefix of every action ID; the LOCK, UNLOCK and TRUNK IDs built from it are also the strings
 * BluetoothDevice2.sendControl maps to Bluetooth commands.
 */
private const val ACTION = "com.my.mg.action."

/**
 * 远程控制卡片（经云端控车）：锁车、解锁、开后备箱（先确认）、寻车；空调开关与 16~32 ℃ 目标温度；
 * 主驾座椅加热；车窗开关；一键备车（先确认）。进行中的动作显示“执行中”，最近一条提示显示在卡片底部。
 */
@Composable
fun RemoteControlPanel(viewModel: VehicleControlViewModel, modifier: Modifier = Modifier) {
    val colors = LocalPaletteHolder.palette.current
    val state by viewModel.uiState.collectAsState()
    val pending by viewModel.pairingController.pendingActions.collectAsState()
    val preheatRunning by viewModel.isPreheatRunning.collectAsState()
    // Starts as null, so no message line is drawn until the flow emits.
    val message by viewModel.messages.collectAsState(null)
    // Survives recomposition only; leaving the composition resets it to 22.
    var temperature by remember { mutableIntStateOf(22) }
    var confirmTrunk by remember { mutableStateOf(false) }
    var confirmPreheat by remember { mutableStateOf(false) }
    // Maps the on flag to the ACON or ACOFF ID and label, forwarding the AC parameters unchanged.
    val onAcAction: (Boolean, TurnOnACParams) -> Unit = { on, params ->
        viewModel.sendControl(ACTION + if (on) "ACON" else "ACOFF", if (on) "开启空调" else "关闭空调", acParams = params)
    }

    if (confirmTrunk) {
        // The dialog exists only while its flag is true; confirm clears the flag before sending,
        // so the dialog leaves on the same click, and cancel or dismiss only clears it.
        AlertDialog(
            onDismissRequest = { confirmTrunk = false },
            confirmButton = {
                TextButton(onClick = { confirmTrunk = false; viewModel.sendControl(ACTION + "TRUNK", "开后备箱") }, content = ConfirmButtonLabel)
            },
            dismissButton = { TextButton(onClick = { confirmTrunk = false }, content = CancelButtonLabel) },
            title = { Text("打开后备箱") },
            text = { Text("确认打开后备箱吗？") },
        )
    }
    if (confirmPreheat) {
        AlertDialog(
            onDismissRequest = { confirmPreheat = false },
            confirmButton = {
                TextButton(onClick = { confirmPreheat = false; viewModel.runOneKeyPreheat() }, content = ConfirmButtonLabel)
            },
            dismissButton = { TextButton(onClick = { confirmPreheat = false }, content = CancelButtonLabel) },
            title = { Text("一键备车") },
            text = { Text("确认开启一键备车吗？将按照默认预案执行空调、座椅等控制") },
        )
    }

    Column(modifier.fillMaxWidth().glassPanel(20.dp, 4).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Null when status, data or vehicle_state is missing, which shows a dash.
        val lock = state.status?.data?.vehicle_state?.lock
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("远程控制", color = colors.textPrimary, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.width(12.dp))
            Text(
                when (lock) { true -> "已上锁"; false -> "未上锁"; null -> "—" },
                color = colors.textSecondary, style = MaterialTheme.typography.bodyMedium,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Addition binds tighter than in, so each check is (ACTION + "LOCK") in pending.
            ControlButton("锁车", ACTION + "LOCK" in pending) { viewModel.sendControl(ACTION + "LOCK", "锁车") }
            ControlButton("解锁", ACTION + "UNLOCK" in pending) { viewModel.sendControl(ACTION + "UNLOCK", "解锁") }
            ControlButton("后备箱", ACTION + "TRUNK" in pending) { confirmTrunk = true }
            ControlButton("寻车", ACTION + "FIND" in pending) { viewModel.sendControl(ACTION + "FIND", "寻车") }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("空调", color = colors.textPrimary)
            // The counter receives the current value and writes its result back through the
            // lambda; the cast assumes an Int.
            TextButton(onClick = { DecrementCounter(temperature) { value -> temperature = value as Int }.invoke() }) { Text("－") }
            Text("$temperature℃", color = colors.textPrimary)
            TextButton(onClick = { IncrementCounter(temperature) { value -> temperature = value as Int }.invoke() }) { Text("＋") }
            // Both buttons pass the current temperature and onAcAction; only the boolean differs
            // between open and close.
            ControlButton("开启", ACTION + "ACON" in pending) { TurnOnAcAction(temperature, onAcAction, false).invoke() }
            ControlButton("关闭", ACTION + "ACOFF" in pending) { TurnOnAcAction(temperature, onAcAction, true).invoke() }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("座椅加热", color = colors.textPrimary)
            // On and off send the same driver and high parameters; only the action ID tells them
            // apart.
            ControlButton("开启", ACTION + "HSON" in pending) {
                viewModel.sendControl(ACTION + "HSON", "开启座椅加热", seatParams = HeatSeatParams("driver", "high"))
            }
            ControlButton("关闭", ACTION + "HSOFF" in pending) {
                viewModel.sendControl(ACTION + "HSOFF", "关闭座椅加热", seatParams = HeatSeatParams("driver", "high"))
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("车窗", color = colors.textPrimary)
            // Both window actions send default WindowControlParams.
            ControlButton("打开", ACTION + "OPEN" in pending) {
                viewModel.sendControl(ACTION + "OPEN", "打开车窗", windowParams = WindowControlParams())
            }
            ControlButton("关闭", ACTION + "CLOSE" in pending) {
                viewModel.sendControl(ACTION + "CLOSE", "关闭车窗", windowParams = WindowControlParams())
            }
        }
        Row {
            // The busy state here comes from isPreheatRunning, not from the pending set.
            ControlButton("一键备车", preheatRunning) { confirmPreheat = true }
        }
        message?.let { Text(it, color = colors.textSecondary, style = MaterialTheme.typography.bodySmall) }
        Spacer(Modifier.height(2.dp))
    }
}

/** 控车按钮；动作进行中时显示“执行中”且不可点。左右留白收窄，窄行里也放得下整个标签。 */
@Composable
private fun RowScope.ControlButton(label: String, busy: Boolean, onClick: () -> Unit) {
    // Weight without fill shares the row's space but does not stretch a button past its content.
    OutlinedButton(
        onClick = onClick, enabled = !busy, modifier = Modifier.weight(1f, fill = false),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp),
    ) {
        // A single line keeps the label from wrapping in a narrow button.
        Text(if (busy) "执行中" else label, maxLines = 1)
    }
}
