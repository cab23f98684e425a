/*
 * A log viewer whose shared state is a handful of Compose states. A polling effect watches the
 * buffer's lastAdded counter. When it changes, or a filter changes, a snapshot refills hasLogs and
 * shown. The list and the upload button work from shown. Saving draws the current view into a
 * bitmap and writes a PNG off the main thread. filterLogs does the level and tag matching.
 */
package app.logs.ui

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.control.DispatchingCollector
import app.task.SuspendTask
import app.ui.theme.LightHyperColors
import app.ui.theme.ThemeColorKeys
import com.my.mg.MainApplication
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import logging.LogBuffer
import logging.LogEntry
import logging.LogRepository

/**
 * 运行日志页：应用日志（MainApplication.logBuffer）按级别与标签过滤，可清空、保存为图片、上传到 Gitee。
 * The bodies below are the log cases of classes that are not in the build whole: the filter and
 * the PNG save app/ui/SuspendingTask.kt kind 2 and its last kind. The snapshot itself is
 * CombinedFlowCollector kind 0, its receiver DispatchingCollector kind 5, clear ActionRunner kind 0.
 */
@Composable
fun LogsScreen(onBack: () -> Unit) = CompositionLocalProvider(ThemeColorKeys.localColors provides LightHyperColors) {
    // Supplies LightHyperColors under ThemeColorKeys.localColors, so the screen uses those colours
    // whatever the surrounding theme provides.
    LogsContent(onBack)
}

@Composable
private fun LogsContent(onBack: () -> Unit) {
    val context = LocalContext.current
    val view = LocalView.current
    // The application object must be MainApplication; otherwise the cast throws.
    val buffer = (context.applicationContext as MainApplication).logBuffer
    // The MutableState objects are kept alongside the delegates because showSnapshot reads the
    // filters through them.
    val levelState = remember { mutableStateOf("ALL") }
    var level by levelState
    val tagState = remember { mutableStateOf<String?>(null) }
    var tag by tagState
    // Starts false, so the empty placeholder shows until the first snapshot reports entries.
    val hasLogs = remember { mutableStateOf(false) }
    val shown = remember { mutableStateOf<List<LogEntry>>(emptyList()) }
    val tags by AppLogger.tagsFlow.collectAsState()
    var opened by remember { mutableStateOf<LogEntry?>(null) }
    val scope = rememberCoroutineScope()

    // A new snapshot on each filter change and, checked every 300 ms, when entries came in.
    LaunchedEffect(level, tag) {
        // Starting at -1 makes the first pass take a snapshot unless lastAdded itself is -1. A
        // filter change restarts the effect and resets this value.
        var seen = -1L
        while (true) {
            val added = buffer.lastAdded.value
            if (added != seen) {
                seen = added
                showSnapshot(buffer, levelState, tagState, hasLogs, shown)
            }
            // The loop ends only when the effect is cancelled: when the screen leaves composition
            // or when level or tag changes.
            delay(300)
        }
    }

    Column(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("返回") }
            Text("运行日志", style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            TextButton(onClick = {
                val entries = shown.value
                scope.launch {
                    // This is app.task.SuspendTask, not app.control.SuspendTask. The entries are
                    // those shown at click time, and the result is cast to Result<String>.
                    val result = SuspendTask(entries, 6).invoke(null) as Result<String>
                    // On failure, a null exception message is concatenated as the text null.
                    toast(context, result.getOrNull() ?: ("上传失败: " + result.exceptionOrNull()?.message))
                }
            }) { Text("上传") }
            // coerceAtLeast(1) keeps createBitmap from receiving a zero size, which it rejects,
            // for example before the view is laid out.
            TextButton(onClick = {
                val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val name = "mg_log_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                scope.launch {
                    // Any exception from savePng becomes null. Only true counts as saved, so a
                    // false from compress also reports 保存失败.
                    val saved = withContext(Dispatchers.IO) { runCatching { savePng(name, context, bitmap) }.getOrNull() }
                    toast(context, if (saved == true) "已保存到相册: $name.png" else "保存失败")
                }
            }) { Text("保存图片") }
            TextButton(onClick = ActionRunner(buffer, hasLogs, shown, 0)) { Text("清空") }
        }
        Row(
            Modifier.fillMaxWidth().padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LevelFilter(level) { level = it }
            TagFilter(tags.sorted(), tag) { tag = it }
        }
        if (!hasLogs.value) {
            Text("暂无日志", modifier = Modifier.padding(16.dp))
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // seq is the item key, so it must be unique among the shown entries; LazyColumn
            // rejects duplicate keys.
            items(shown.value, key = { it.seq }) { entry -> LogEntryRow(entry) { opened = entry } }
        }
    }

    // The dialog exists while opened is set; both dismissing it and the close button clear it.
    opened?.let { entry ->
        AlertDialog(
            onDismissRequest = { opened = null },
            title = { Text(entry.tag) },
            text = {
                Text(
                    "${entry.timestamp} ${entry.level} [${entry.category}]\n${entry.message}",
                    fontFamily = FontFamily.Monospace,
                    fontSize = 12.sp
                )
            },
            confirmButton = { TextButton(onClick = { opened = null }) { Text("关闭") } },
        )
    }
}

private fun toast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

/** 读取过滤后的快照（CombinedFlowCollector kind 0）；读取期间若日志被清空（代数变化），丢弃这次结果。 */
private suspend fun showSnapshot(
    buffer: LogBuffer,
    level: MutableState<String>,
    tag: MutableState<String?>,
    hasLogs: MutableState<Boolean>,
    shown: MutableState<List<LogEntry>>,
) {
    CombinedFlowCollector(DispatchingCollector(hasLogs, 5, shown), level, tag, buffer, 0).emit(Unit)
}

/** 全部条目与按级别（E 也包括 F）、标签过滤后的条目。 */
internal fun filterLogs(source: LogRepository, levelFilter: String, tagFilter: String?): Pair<List<LogEntry>, List<LogEntry>> {
    // entries() is read once, so both returned lists come from the same snapshot.
    val records = source.entries()
    // Example: levels [E, F, W, I] give [E, F] for E, [W] for W, [I] for I, and all four for ALL.
    val filtered = records.filter { record ->
        val typeOk = when (levelFilter) {
            "E" -> record.level == "E" || record.level == "F"
            "W" -> record.level == "W"
            "ALL" -> true
            else -> record.level == levelFilter
        }
        // A null tag filter matches every tag.
        typeOk && (tagFilter == null || record.tag == tagFilter)
    }
    // Returning both lists lets a caller tell an empty buffer from a filter that matched nothing.
    return Pair(records, filtered)
}

/** 把图片以 PNG 存入相册（Pictures）；无法写入时返回 null。 */
private fun savePng(name: String, context: Context, bitmap: Bitmap): Boolean? {
    val filename = "$name.png"
    // From Android Q the image is inserted through MediaStore under Pictures without a file path;
    // earlier versions write straight into the public Pictures directory.
    val stream: OutputStream? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        // A failed insert yields null, so the function returns null rather than throwing.
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?.let { context.contentResolver.openOutputStream(it) }
    } else {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        // This path can throw, for instance without storage permission; the caller's runCatching
        // turns that into null.
        FileOutputStream(File(dir, filename))
    }
    // use closes the stream. PNG is lossless, so the quality value 100 has no effect, and the
    // Boolean from compress becomes the result.
    return stream?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
