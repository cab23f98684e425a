/*
 * Provides reusable settings rows and a confirm dialog built from Material 3 parts. The dialog and
 * the dropdown report through callbacks and leave all state to the caller, except the dropdown's
 * own open flag. SettingSwitches keeps its switch row as a private composable lambda and exposes
 * it through a function that takes a Composer explicitly, for callers that invoke composables by
 * hand.
 */
package widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 确认对话框：[confirmText] 执行 [onConfirm]，[dismissText] 或点外面执行 [onDismiss]。 */
@Composable
fun ConfirmDialog(title: String, message: String, confirmText: String, dismissText: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // AlertDialog stays on screen for as long as it is composed, so onConfirm and onDismiss must
    // also make the caller stop showing it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(dismissText) } },
        title = { Text(title) },
        text = { Text(message) },
    )
}

/** 一行下拉选择：标题在左，当前项在右，点开在下方列出 [options]，选中的文字交给 [onSelect]。 */
@Composable
fun SettingsDropdown(title: String, selected: String, options: List<String>, onSelect: (String) -> Unit) {
    // The open flag is remembered here across recompositions. Picking an option closes the list
    // before onSelect runs.
    var expanded by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp)
            // The arrow follows the flag: up while the list is open, down while it is closed. A
            // tap on the current value toggles it.
            Text(
                "$selected ${if (expanded) "▴" else "▾"}",
                Modifier.clickable(role = Role.DropdownList) { expanded = !expanded }.padding(8.dp),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 14.sp,
            )
        }
        // Options are listed inline below the row, not in a popup, so an open list pushes later
        // content down. The option equal to selected is drawn in the primary color; if nothing
        // matches, no option is highlighted.
        if (expanded) {
            options.forEach { option ->
                Text(
                    option,
                    Modifier.fillMaxWidth().clickable { expanded = false; onSelect(option) }.padding(horizontal = 12.dp, vertical = 10.dp),
                    color = if (option == selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                )
            }
        }
    }
}

object SettingSwitches {
    /**
     * The whole row is the toggleable target with the Switch role, so a tap anywhere passes the
     * negated checked value to onChange. The Switch gets a null onCheckedChange, so it only shows
     * the value and takes no taps itself.
     */
    private val row: @Composable (String, Boolean, String, (Any?) -> Unit) -> Unit = { title, checked, subtitle, onChange ->
        Row(
            Modifier.fillMaxWidth()
                .toggleable(checked, role = Role.Switch) { onChange(it) }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the texts take the width the switch leaves free, which keeps the
            // switch at the row's end.
            Column(Modifier.weight(1f)) {
                Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp)
                Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            }
            Switch(checked = checked, onCheckedChange = null)
        }
    }

    /** 一行开关：标题、说明，点整行把新的开关值交给 [onChange]；用调用方的 composer 绘制。 */
    fun settingSwitchRow(title: String, checked: Boolean, subtitle: String, onChange: (Any?) -> Unit, composer: Composer, changed: Int) {
        (row as ComposableLambda).invoke(title, checked, subtitle, onChange, composer, 0)
    }
}
