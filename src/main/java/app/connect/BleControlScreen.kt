/*
 * Draws the Bluetooth control page for a ControlActivity and forwards taps to it. The link text
 * follows VehicleBleController's connection flow. The connect and command buttons follow the
 * activity's own connected, connecting and pendingAction values. Each command is sent as one
 * prefix plus a command name. Opening the trunk goes through a local confirm dialog first.
 */
package app.connect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardBackspace
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bluetooth.manage.ConnectionState
import app.bluetooth.manage.VehicleBleController
import app.factory.ActionLambda
import com.my.mg.subsystem.control.ControlActivity

/**
 * Every command is this prefix plus a name: LOCK, UNLOCK or TRUNK.
 */
private const val ACTION = "com.my.mg.action."

/**
 * 蓝牙控车页（ControlActivity）：链路状态，连接 / 断开，连上后锁车、解锁、开后备箱（先确认）。
 */
@Composable
fun BleControlScreen(activity: ControlActivity) {
    val linkState by VehicleBleController.connectionStateFlow.collectAsState()
    val connected = activity.connected.value
    val connecting = activity.connecting.value
    val pending = activity.pendingAction.value
    var confirmTrunk by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Back is handled by ActionLambda kind 6 with the activity.
            IconButton(onClick = { ActionLambda(6, activity)() }) {
                Icon(Icons.AutoMirrored.Filled.KeyboardBackspace, contentDescription = "返回")
            }
            Text("蓝牙控车", style = MaterialTheme.typography.titleLarge)
        }
        Spacer(Modifier.height(16.dp))
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The when covers all four states with no else, so any new state must be given a
                // label here. CONNECTED shows as authenticating; only AUTHENTICATED reads as
                // connected.
                val stateText = when (linkState) {
                    ConnectionState.DISCONNECTED -> "未连接"
                    ConnectionState.CONNECTING -> "正在连接"
                    ConnectionState.CONNECTED -> "认证中"
                    ConnectionState.AUTHENTICATED -> "已连接"
                }
                Text("蓝牙状态：$stateText")
                // Which button appears follows activity.connected, not linkState.
                if (connected) {
                    OutlinedButton(onClick = { activity.disconnect() }, Modifier.fillMaxWidth()) { Text("断开") }
                } else {
                    // Disabled while connecting, so repeated taps do not start another connect.
                    Button(onClick = { activity.connect() }, Modifier.fillMaxWidth(), enabled = !connecting) {
                        Text(if (connecting) "连接中…" else "连接车辆")
                    }
                }
                // Commands need a connection and no pending action, so this page sends only one
                // command at a time.
                val enabled = connected && pending == null
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { activity.send(ACTION + "LOCK") }, Modifier.weight(1f), enabled = enabled) { Text("锁车") }
                    OutlinedButton(onClick = { activity.send(ACTION + "UNLOCK") }, Modifier.weight(1f), enabled = enabled) { Text("解锁") }
                    // This button only opens the confirm dialog; the trunk command is sent from
                    // the dialog.
                    OutlinedButton(onClick = { confirmTrunk = true }, Modifier.weight(1f), enabled = enabled) { Text("后备箱") }
                }
                if (pending != null) Text("执行中", color = MaterialTheme.colorScheme.primary)
            }
        }
    }
    if (confirmTrunk) {
        // Confirm closes the dialog before sending. Dismissing or cancelling sends nothing.
        AlertDialog(
            onDismissRequest = { confirmTrunk = false },
            confirmButton = {
                TextButton(onClick = { confirmTrunk = false; activity.send(ACTION + "TRUNK") }) { Text("确认") }
            },
            dismissButton = { TextButton(onClick = { confirmTrunk = false }) { Text("取消") } },
            title = { Text("打开后备箱") },
            text = { Text("确认打开后备箱吗？") },
        )
    }
}
