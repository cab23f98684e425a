/*
 * A composable card for one parking photo. A title row holds the capture time and a clear button,
 * then the photo follows at its own aspect ratio when the file decodes.
 */
package app.parking

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.common.extraColors
import app.ui.theme.DimensionTokens
import app.ui.theme.cardSurface
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 停车照片卡片：[file] 为最近一张停车照片，[time] 为拍摄时间（毫秒），“清除”调用 [onClear]。
 * [extra] 未用到。
 */
@Composable
fun ParkingCard(file: File, time: Long, onClear: () -> Unit, @Suppress("UNUSED_PARAMETER") extra: Any?) {
    val colors = extraColors()
    // 照片随时间变化重新读取。
    val bitmap = remember(file, time) { if (file.exists()) BitmapFactory.decodeFile(file.path) else null }
    Column(Modifier.fillMaxWidth().cardSurface(DimensionTokens.cardCornerRadius, 4.dp).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("停车照片", color = colors.textPrimary, style = MaterialTheme.typography.titleMedium)
                // Formatted as month-day and 24-hour time with the device locale, without the
                // year.
                Text(SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(time)), color = colors.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            // Clearing is left to the caller. The remembered bitmap stays until file or time
            // changes in a new call.
            TextButton(onClick = onClear) { Text("清除") }
        }
        // A missing or undecodable file leaves only the header, since decodeFile returns null for
        // data it cannot read.
        if (bitmap != null) {
            Spacer(Modifier.height(8.dp))
            // Example: 4000 by 3000 pixels gives a ratio of 1.333. The box matches the photo, so
            // Crop trims nothing.
            Image(bitmap.asImageBitmap(), null, Modifier.fillMaxWidth().aspectRatio(bitmap.width.toFloat() / bitmap.height), contentScale = ContentScale.Crop)
        }
    }
}
