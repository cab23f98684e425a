/*
 * Lays out the scrollable body of an update dialog: the release notes from release.body, then
 * either a manual-download hint when idle or a status area while downloading. During a download, a
 * negative progress selects an indeterminate bar with a connecting message. Any other value shows
 * a percentage label and a determinate bar. The label is computed from progress, while the
 * determinate bar pulls its fraction from the onCancel State each time the indicator asks for it.
 */
package app.calibration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.my.mg.core.network.model.GiteeRelease

internal class UpdateDialogBody(
    val release: GiteeRelease,
    val downloading: Boolean,
    val progress: Float,
    val onCancel: State<Float>
) {
    @Composable
    operator fun invoke() {
        val colors = MaterialTheme.colorScheme
        val body = release.body
        // Vertical scrolling keeps long release notes and the progress area reachable when they
        // exceed the available height.
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = body,
                color = colors.onSurfaceVariant,
                fontSize = 15.sp,
                lineHeight = 1.6.em
            )
            // Shown only when idle, pointing the user to the release page for a manual download if
            // the automatic update fails.
            if (downloading == false) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "如更新错误，请打开发布页手动下载更新",
                    color = colors.error,
                    fontSize = 12.sp
                )
            }
            // Ends the Column content early, so nothing below is composed unless a download is
            // running.
            if (downloading == false) return@Column
            Spacer(modifier = Modifier.height(20.dp))
            // A negative progress means the download has not started yet.
            if (progress < 0.0f) {
                Text(
                    text = "正在连接下载服务器...",
                    color = colors.primary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.End
                )
                Spacer(modifier = Modifier.height(6.dp))
                // Passing no progress makes this indicator indeterminate; butt caps and a zero gap
                // keep the moving segment flush against the track.
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    color = colors.primary,
                    trackColor = colors.primaryContainer,
                    strokeCap = StrokeCap.Butt,
                    gapSize = 0.dp
                )
            } else {
                Text(
                    text = "下载进度: ${(progress * 100).toInt()}%",
                    color = colors.primary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.End
                )
                Spacer(modifier = Modifier.height(6.dp))
                // Remembered per onCancel so the indicator gets a stable lambda; reading value
                // inside it defers the state read until the indicator fetches its fraction.
                val onCancelAction = remember(onCancel) { { onCancel.value } }
                LinearProgressIndicator(
                    progress = onCancelAction,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    color = colors.primary,
                    trackColor = colors.primaryContainer
                )
            }
        }
    }
}
