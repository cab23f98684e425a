/*
 * Renders the body of a bottom sheet that offers card types to add: a title, then one
 * ActionItemRow per item in the set. Tapping a row reports that item through onItemAction and then
 * closes the sheet through onDismiss.
 */
package app.bluetooth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.components.ActionItemRow
import app.dashboard.Slot as ActionItem
import app.lambda.ActionCallback

/** 底部弹出：选添加什么类型的卡片 */
@Composable
fun AddRecordSheetContent(items: Set<ActionItem>, onItemAction: ActionCallback, onDismiss: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 40.dp)) {
        Text(
            "添加卡片",
            modifier = Modifier.padding(bottom = 16.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge
        )
        items.forEach { item ->
            ActionItemRow(item) {
                // The choice is reported before onDismiss runs, so every tap both delivers one
                // item and closes the sheet.
                onItemAction.invoke(item)
                onDismiss()
            }
        }
    }
}
