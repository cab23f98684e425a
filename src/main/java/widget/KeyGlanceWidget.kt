/*
 * Defines a home-screen app widget built with Glance. When its content is composed, it reads
 * ProximityService.isRunning and shows a title and a running or stopped label. The background
 * color is chosen from the same flag. KeyGlanceWidgetReceiver hands the launcher the widget
 * instance to place and update.
 */
package widget

import android.content.Context
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.compose.ui.graphics.Color
import com.my.mg.subsystem.bluetooth.service.ProximityService

/**
 * 数字钥匙 Glance 小组件：显示数字钥匙服务是否在运行。
 */
class KeyGlanceWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val running = ProximityService.isRunning
            Column(
                modifier = GlanceModifier.fillMaxSize()
                    .background(if (running) Color(0xFF2E7D32) else Color(0xFF757575))
                    .padding(12.dp)
            ) {
                Text("数字钥匙")
                Text(if (running) "运行中" else "未运行")
            }
        }
    }
}

/** 桌面宿主通过它放置和更新 [KeyGlanceWidget]。 */
class KeyGlanceWidgetReceiver : GlanceAppWidgetReceiver() {
    /**
     * One KeyGlanceWidget instance serves every placed copy; Glance tells them apart by the
     * GlanceId passed to provideGlance.
     */
    override val glanceAppWidget: GlanceAppWidget = KeyGlanceWidget()
}
