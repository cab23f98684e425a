package app.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.text.Text

/**
 * 车控 Glance 小组件（ControlWidgetReceiver 放置的那个）；刷新任务在 RemoteViews 小组件之后对它
 * updateAll。它的控制行（ConnectionToggleRow、LockControlsRow 等）还未接入，先只显示标题。
 */
class DonationState : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            Text("车控")
        }
    }
}
