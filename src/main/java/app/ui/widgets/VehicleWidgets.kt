/*
 * Small vehicle-screen composables: a switch, a report button, a lock status tag, the card footer
 * with mileage, place and update time, and a full-screen web page dialog. They hold no state of
 * their own. Every value and callback comes from the caller, and colours come from the arguments,
 * the Material theme or extraColors().
 */
package app.ui.widgets

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.LockOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.common.extraColors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 开关；点一下交给 [onClick]，由它决定是否改变 [checked]。 */
@Composable
fun AppToggle(checked: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // The new value that Switch offers is dropped. The toggle changes only when the caller updates
    // checked after onClick.
    Switch(checked = checked, onCheckedChange = { onClick() }, enabled = enabled)
}

/** 文字按钮，打开一份报告。 */
@Composable
fun ReportButton(text: String, color: Color, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(text, color = color) }
}

/** 状态标记：锁图标（[lockOn] 为锁上）加文字。 */
@Composable
fun StatusItem(text: String, lockOn: Boolean, textColor: Color, valueColor: Color, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // lockOn and valueColor set the icon and its tint, while textColor colours only the label.
        Icon(if (lockOn) Icons.Rounded.Lock else Icons.Rounded.LockOpen, null, Modifier.size(14.dp), tint = valueColor)
        Spacer(Modifier.width(4.dp))
        Text(text, color = textColor, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * 车辆卡片底部：总里程 [progressValue]（[progressUnit] 为车辆所在地址，可无），以及数据更新时间
 * [percentage]（毫秒，可无）。
 */
@Composable
fun TyreGaugeBinder(progressValue: Int?, progressUnit: String?, percentage: Long?) {
    val p = extraColors()
    Column {
        // A null mileage shows a dash, so the line reads 总里程 — km.
        Text("总里程 ${progressValue?.toString() ?: "—"} km", color = p.textPrimary, style = MaterialTheme.typography.titleMedium)
        // A null or blank address adds no line at all, rather than an empty one.
        if (!progressUnit.isNullOrBlank()) {
            Text(progressUnit, color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        // A zero or negative timestamp counts as missing. Otherwise it is formatted as month-day
        // hour:minute in the device's default locale and time zone.
        if (percentage != null && percentage > 0) {
            val time = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(percentage))
            Text("更新于 $time", color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** 全屏网页对话框，打开 [url]；[essVin] 未用到。 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun UrlWebView(onClose: () -> Unit, essVin: String, url: String) {
    // usePlatformDefaultWidth = false lets the dialog span the full screen width instead of the
    // platform's dialog width.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(Modifier.fillMaxSize()) {
            IconButton(onClick = onClose) { Icon(Icons.Rounded.Close, "关闭") }
            // The WebView is created once in factory and loads url only there. With no update
            // block, a later url value does not reload the page.
            AndroidView(
                factory = { ctx ->
                    WebView(ctx).apply {
                        settings.javaScriptEnabled = true
                        // Setting a plain WebViewClient keeps link navigation inside this view
                        // instead of handing it to another app.
                        webViewClient = WebViewClient()
                        loadUrl(url)
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
