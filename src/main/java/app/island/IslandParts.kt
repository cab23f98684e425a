/*
 * UI and helpers for the dynamic island. They cover the notification content record, the floating
 * capsule's Compose layout and a record of manual dismissals. An extras-based setShortCriticalText
 * sets the short text of promoted notifications.
 */
package app.island

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.my.mg.subsystem.dynamicisland.IslandState
import logging.AppLogger

/** 一条原生灵动岛通知的内容：大图标、标题、正文、胶囊里的短文字、点开的页面与强调色。 */
data class SaveRecordLambda(
    val iconResId: Int,
    val title: String,
    val content: String,
    val shortText: String,
    val contentIntent: PendingIntent?,
    val color: Int,
)

/** 悬浮灵动岛：黑色胶囊，标题在上、消息在下。 */
@Composable
fun IslandMainContent(state: IslandState) {
    /**
     * Modifier order matters here. The top padding sits outside the clipped black capsule, the
     * width is held between 160 and 320 dp, and the inner padding falls inside the capsule.
     */
    Column(
        Modifier.padding(top = 8.dp).widthIn(min = 160.dp, max = 320.dp)
            .clip(RoundedCornerShape(24.dp)).background(Color.Black)
            .padding(horizontal = 20.dp, vertical = 10.dp),
    ) {
        // An empty title drops the line entirely rather than leaving a blank gap.
        if (state.title.isNotEmpty()) Text(state.title, color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
        Text(state.message, color = if (state.finished) Color(0xFF34D399) else Color.White, fontSize = 14.sp)
    }
}

/** 悬浮灵动岛被用户手动关掉（点按或拖动后松手）的记录。 */
object IslandWindowTrigger {
    /**
     * Volatile, so values written on the touch thread are seen by readers on other threads; the
     * private setters leave markManualDrag as the only writer.
     */
    @Volatile
    var lastDragX = 0
        private set

    @Volatile
    var lastDismissedAt = 0L
        private set

    /** 记下松手时窗口的横向位置与时间。 */
    fun markManualDrag(x: Int) {
        lastDragX = x
        // elapsedRealtime counts from boot and ignores wall-clock changes, so compare it only with
        // other elapsedRealtime readings.
        lastDismissedAt = SystemClock.elapsedRealtime()
    }

    fun onTouchDragThresholdTriggered(context: Context) {
        // This only logs; lastDragX is 0 until markManualDrag has run.
        AppLogger.d("IslandWindowManager", "灵动岛已手动关闭 (x=$lastDragX, ${context.packageName})")
    }
}

/**
 * NotificationCompat's setShortCriticalText (androidx.core 1.17) for the core in the build (1.13):
 * the short text of a promoted notification, kept in its extras as the compat library does below
 * Android 16. With a core that has the member, the member is called instead.
 */
fun NotificationCompat.Builder.setShortCriticalText(text: String): NotificationCompat.Builder =
    addExtras(Bundle().apply { putString("android.shortCriticalText", text) })
