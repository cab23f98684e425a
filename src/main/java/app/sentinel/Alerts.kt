/*
 * Compose pieces of the sentinel details: the two tabs, the alert list, the parked-environment
 * photo and a full-size preview dialog. They only read SentinelUiState and pass user actions on to
 * the view model or to callbacks, which do the loading of status, alerts and images. A tap on any
 * loaded image wraps it in PreviewImage for ImagePreviewDialog. The selected tab lives in the
 * caller's MutableIntState, so these composables keep no state of their own.
 */
package app.sentinel

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.control.SentinelUiState
import app.control.SentinelViewModel
import app.ui.theme.LocalPaletteHolder
import com.my.mg.feature.vehicle.data.model.SentinelAlertItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 要放大查看的一张图及其标题。 */
class PreviewImage(val bitmap: Bitmap, val title: String)

/**
 * A new SimpleDateFormat is made on each call, in the default locale and time zone; the input is
 * milliseconds since the epoch.
 */
private fun alertTime(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(ms))

/**
 * 哨兵详情的两个标签页：告警列表、停车环境。首次显示时读取哨兵状态与告警列表；切到停车环境时
 * 还没有图就去取。
 */
@Composable
fun SentinelTabs(state: State<SentinelUiState>, viewModel: SentinelViewModel, selectedTab: MutableIntState) {
    /**
     * Keyed on the view model, so both loads start once when the tabs enter composition and again
     * only for a different view model; leaving composition cancels the effect.
     */
    LaunchedEffect(viewModel) {
        viewModel.loadSentinelStatus()
        viewModel.loadAlerts()
    }
    Tab(selected = selectedTab.intValue == 0, onClick = { selectedTab.intValue = 0 }, text = { Text("告警列表") })
    /**
     * state.value is read inside onClick, so it is the state at tap time; the guard stops repeated
     * taps from starting a second load while one runs or once a photo exists.
     */
    Tab(
        selected = selectedTab.intValue == 1,
        onClick = {
            selectedTab.intValue = 1
            val s = state.value
            if (s.parkBitmap == null && !s.isParkPhotosLoading) viewModel.loadParkPhotos()
        },
        text = { Text("停车环境") },
    )
}

/** 哨兵状态与告警列表；点“查看图片”取该告警的现场图，取到后点缩略图放大。 */
@Composable
fun SentinelAlertList(state: SentinelUiState, loadAlertImages: (SentinelAlertItem) -> Unit, onImageClick: (PreviewImage) -> Unit) {
    val colors = LocalPaletteHolder.palette.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Status loading is checked before the on/off flag, so a stale sentinelOn is not shown
        // while the status is being read.
        Text(
            if (state.isStatusLoading) "哨兵模式：读取中..." else "哨兵模式：" + if (state.sentinelOn) "已开启" else "未开启",
            color = colors.textSecondary,
        )
        // Order matters: loading hides the list even when old alerts exist, and the empty text
        // appears only after loading ends.
        when {
            state.isAlertsLoading -> Text("加载中...", color = colors.textSecondary)
            state.alertList.isEmpty() -> Text("暂无告警", color = colors.textSecondary)
            else -> state.alertList.forEach { item ->
                val title = "告警 " + alertTime(item.alertTime)
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(title, color = colors.textPrimary)
                        Text("类型 ${item.alertType} · 等级 ${item.alertLevel}", color = colors.textSecondary, style = MaterialTheme.typography.bodySmall)
                    }
                    // Images are keyed by the alert's time, so two alerts with the same alertTime
                    // show the same picture.
                    val bitmap = state.alertImages[item.alertTime]
                    if (bitmap != null) {
                        Image(
                            bitmap.asImageBitmap(), title,
                            Modifier.heightIn(max = 64.dp).clickable { onImageClick(PreviewImage(bitmap, title)) },
                            contentScale = ContentScale.Fit,
                        )
                    } else if (item.fileUrl.isNotBlank()) {
                        // Reached only when no picture is loaded and fileUrl is not blank; an
                        // alert with a blank url gets neither a thumbnail nor the button.
                        TextButton(onClick = { loadAlertImages(item) }) { Text("查看图片") }
                    }
                }
                HorizontalDivider()
            }
        }
    }
}

/** 停车环境图片（各视角拼成的一张）与上传时间；可刷新，点图放大。 */
@Composable
fun ParkPhotoList(state: SentinelUiState, loadParkPhotos: () -> Unit, onImageClick: (PreviewImage) -> Unit) {
    val colors = LocalPaletteHolder.palette.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Falls back to the plain heading when there is no data, no upload time or a blank
            // one.
            Text(
                state.parkPhotosData?.uploadTime?.takeIf { it.isNotBlank() }?.let { "上传时间 $it" } ?: "停车环境",
                color = colors.textSecondary, modifier = Modifier.weight(1f),
            )
            // Disabled while loading, so a refresh cannot start a second request.
            TextButton(onClick = loadParkPhotos, enabled = !state.isParkPhotosLoading) { Text("刷新") }
        }
        val bitmap = state.parkBitmap
        // Loading is checked first, so the old photo is hidden during a refresh.
        when {
            state.isParkPhotosLoading -> Text("加载中...", color = colors.textSecondary)
            bitmap != null -> Image(
                bitmap.asImageBitmap(), "停车环境",
                Modifier.fillMaxWidth().clickable { onImageClick(PreviewImage(bitmap, "停车环境")) },
                contentScale = ContentScale.FillWidth,
            )
            else -> Text("暂无图片", color = colors.textSecondary)
        }
    }
}

/** 放大查看一张图，点“关闭”或对话框外关闭。 */
@Composable
fun ImagePreviewDialog(image: PreviewImage, onDismiss: () -> Unit) {
    // Dialog calls onDismiss for a tap outside or the back key; it closes only when the caller
    // stops composing it.
    Dialog(onDismissRequest = onDismiss) {
        Column(Modifier.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Image(image.bitmap.asImageBitmap(), image.title, Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
            TextButton(onClick = onDismiss) { Text("关闭") }
        }
    }
}
