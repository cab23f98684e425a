/*
 * Shows the update prompt for a release. The title holds the release tag, the body holds the notes
 * and download progress, and the buttons below act on it. While a download runs, back press,
 * outside taps and the skip button are all unavailable, so the dialog stays open.
 */
@file:JvmName("ResultUtils")

package app.ui.util

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.DialogProperties
import app.calibration.SkipUpdateButton
import app.calibration.UpdateActionContent
import app.calibration.UpdateDialogBody
import com.my.mg.core.network.model.GiteeRelease

/**
 * 更新对话框：版本说明、下载进度，发布页/立即更新与暂不更新。[downloading] 时按钮隐藏且不能关闭；
 * [visible] 为 false 时不显示。
 */
@Composable
fun renderRelease(
    release: GiteeRelease,
    downloading: Boolean,
    progress: Float,
    onDownload: () -> Unit,
    onCancel: () -> Unit,
    visible: Boolean,
) {
    // Returning early keeps the progress animation out of composition while the dialog is hidden.
    if (!visible) return
    // The determinate bar eases between progress ticks.
    val shownProgress = animateFloatAsState(progress.coerceAtLeast(0f), label = "update-progress")
    // Negative progress is clamped to 0 before it is animated, and the body gets both the raw and
    // the animated value. DialogProperties block back and outside taps while downloading. The
    // guard in onDismissRequest covers any other dismiss request.
    AlertDialog(
        onDismissRequest = { if (!downloading) onCancel() },
        properties = DialogProperties(dismissOnClickOutside = !downloading, dismissOnBackPress = !downloading),
        title = { Text("发现新版本 ${release.tag_name}", fontWeight = FontWeight.Bold) },
        text = { UpdateDialogBody(release, downloading, progress, shownProgress)() },
        confirmButton = { UpdateActionContent(0, downloading, onDownload)() },
        dismissButton = {
            if (!downloading) {
                // The skip button exists only while idle, so cancelling a running download cannot
                // start here.
                TextButton(onClick = onCancel) { SkipUpdateButton(this) }
            }
        },
    )
}
