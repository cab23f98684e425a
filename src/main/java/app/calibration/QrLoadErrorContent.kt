/*
 * Fills the error slot of a Coil subcompose image when loading fails: it centers a small, muted
 * message telling the user the QR code failed to load and to reopen the dialog, and it ignores the
 * scope and error state it receives.
 */
package app.calibration

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal object QrLoadErrorContent {
    @Composable
    operator fun invoke(scope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Error) {
        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
            // The embedded newline splits the message into two centered lines.
            Text(
                "二维码加载失败\n请重新打开弹窗",
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
        }
    }
}
