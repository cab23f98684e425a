/*
 * Compose building blocks for a log viewer: level filter chips, a single log line, a dropdown tag
 * selector and a blocking error dialog. They share no state. Each component reports choices
 * through its callback and draws only what the caller passes in. TagFilter is the only one that
 * keeps local state, its menu's expanded flag. The colours come from the theme's local colour set
 * and from fixed ARGB constants.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.logs.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.ui.theme.ThemeColorKeys.localColors as LocalHyperColors
import logging.LogEntry

val logDefaultIndex = 0

val LogGrayColor = Color(0xFF8C8C8C)

/**
 * 级别过滤芯片
 */
@Composable
fun LevelFilter(
    selectedLevel: String,
    onSelect: (String) -> Unit
) {
    // Only these three values are offered. A selectedLevel matching none of them leaves every chip
    // unselected, and "ALL" is passed to onSelect as a plain string.
    val levels = listOf("ALL", "D", "E")
    
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        levels.forEach { level ->
            val isError = level == "E"
            val isSelected = selectedLevel == level
            val colors = LocalHyperColors.current
            
            // The error chip uses the error colour; the others the brand colour. Unselected chips
            // tint the container at 8% alpha of that colour.
            val activeColor = if (isError) colors.error else colors.primary
            
            // The chip does not toggle by itself. Tapping the already selected level calls
            // onSelect again with the same value, and selection changes only when the caller
            // passes a new selectedLevel.
            FilterChip(
                selected = isSelected,
                onClick = { onSelect(level) },
                label = { Text(text = level) },
                shape = CircleShape,
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = activeColor.copy(alpha = 0.08f),
                    labelColor = activeColor,
                    selectedContainerColor = activeColor,
                    selectedLabelColor = Color.White
                )
            )
        }
    }
}

/**
 * 单行日志条目
 */
@Composable
fun LogEntryRow(log: LogEntry, onClick: () -> Unit) {
    // Levels not listed here, such as "V", fall through to green. Both "E" and "F" share the red.
    val levelColor = when (log.level) {
        "E", "F" -> Color(0xFFFF5C5C)  // 错误和致命错误：亮红色
        "W" -> Color(0xFFFFB340)       // 警告：橘黄色
        "I" -> Color(0xFF909399)       // 信息：灰色
        "D" -> Color(0xFF409EFF)       // 调试：蓝色
        else -> Color(0xFF67C23A)      // 其他：绿色
    }
    
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 4.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 标签
            Text(
                text = log.tag.substringBefore("."),
                fontSize = 11.sp,
                color = Color(0xFF888888),
                modifier = Modifier.width(64.dp),
                fontFamily = FontFamily.Monospace
            )
            
            // 级别
            Text(
                text = log.level,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                color = levelColor,
                modifier = Modifier.width(20.dp)
            )
            
            // 消息内容
            val displayMsg = buildString {
                // The message reads as "[category] message". For example, category "BLE" and
                // message "connected" give "[BLE] connected".
                append("[")
                append(log.category)
                append("] ")
                append(log.message)
            }
            Text(
                text = displayMsg,
                fontSize = 12.sp,
                color = Color(if (log.level == "E") 0xFFFFC0C0 else 0xFFE0E0E0),
                modifier = Modifier.weight(1f),
                fontFamily = FontFamily.Monospace,
                lineHeight = 16.sp
            )
        }
        
        HorizontalDivider(
            modifier = Modifier.padding(top = 4.dp),
            thickness = 0.5.dp,
            color = Color.White.copy(alpha = 0.08f)
        )
    }
}

/**
 * 标签选择器
 */
@Composable
fun TagFilter(
    availableTags: List<String>,
    selectedTag: String?,
    onTagSelected: (String?) -> Unit
) {
    // The expanded flag is remembered locally, so opening and closing the menu never involves the
    // caller.
    var expanded by remember { mutableStateOf(false) }
    // A null selection shows the same label as the first menu item.
    val displayText = selectedTag ?: "全部标签"
    
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = Modifier.width(140.dp)
    ) {
        Text(
            text = displayText,
            modifier = Modifier.menuAnchor(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // This item reports null, the value that makes the anchor show the all-tags label
            // again, and then closes the menu.
            DropdownMenuItem(
                text = { Text("全部标签") },
                onClick = {
                    onTagSelected(null)
                    expanded = false
                }
            )
            
            // Items follow the order of availableTags. Each one reports its tag and closes the
            // menu.
            availableTags.forEach { tag ->
                DropdownMenuItem(
                    text = { Text(tag, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                    onClick = {
                        onTagSelected(tag)
                        expanded = false
                    }
                )
            }
        }
    }
}

/**
 * 错误消息显示
 */
@Composable
fun ErrorMessage(message: String) {
    val colors = LocalHyperColors.current
    
    // The dismiss handler is empty, so back presses and outside taps leave the dialog open. It
    // goes away only when the caller stops composing ErrorMessage.
    Dialog(onDismissRequest = { }) {
        Text(text = message, color = colors.error)
    }
}
