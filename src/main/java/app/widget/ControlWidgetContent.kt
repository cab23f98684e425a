/*
 * Lays out the control widget page in Glance. ControlWidgetPage stacks the connection area above a
 * 120 dp button area. The connection rows receive the connection flags and the snapshot. The
 * button row receives the ActionCallback and the VIN, which decide whether taps do anything.
 * StatusContent, SnapshotContent and ButtonIconContent draw the smaller pieces inside those rows.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.bluetooth.manage.ConnectionInfo
import app.bluetooth.manage.ConnectionState
import app.ui.theme.PanelColorPalette
import com.my.mg.R

/**
 * 车控小组件的一页（DonationPageColumn 的内容）：上面是蓝牙连接胶囊与连接状态，下面一行是
 * 锁车、解锁、后备箱、寻车四个按钮。
 */
@Composable
internal fun ControlWidgetPage(
    theme: PanelColorPalette,
    connected: Boolean,
    connecting: Boolean,
    snapshot: ConnectionInfo,
    callback: ActionCallback,
    deviceId: String?,
) {
    // Corner radius and background are set on the outer column, so the whole page shares the theme
    // background.
    Column(GlanceModifier.fillMaxSize().cornerRadius(24.dp).background(ColorProvider(theme.background))) {
        Column(GlanceModifier.fillMaxWidth().padding(8.dp)) {
            ConnectionStatusContent(connected, theme, connecting, snapshot)
        }
        // The button area has a fixed 120 dp height with 12 dp vertical padding, and the buttons
        // are centred in the space that remains.
        Box(GlanceModifier.fillMaxWidth().height(120.dp).padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
            TitleBarContent(callback, theme, deviceId)
        }
    }
}

/** 连接行：可点击的蓝牙胶囊与连接状态。 */
@Composable
internal fun ConnectionStatusContent(connected: Boolean, theme: PanelColorPalette, connecting: Boolean, snapshot: ConnectionInfo) {
    Row(GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        ConnectionToggleRow(connected, theme, connecting, snapshot)
    }
}

/** 控车按钮行。 */
@Composable
internal fun TitleBarContent(callback: ActionCallback, theme: PanelColorPalette, deviceId: String?) {
    Row(GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        LockControlsRow(callback, theme, deviceId)
    }
}

/** 蓝牙胶囊里的图标与文字。 */
@Composable
internal fun StatusContent(connecting: Boolean, theme: PanelColorPalette, connected: Boolean) {
    Row(GlanceModifier.padding(horizontal = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon has only two forms, so while connecting it still shows the off icon.
        Image(
            ImageProvider(if (connected) R.drawable.icon_widget_bluetooth else R.drawable.icon_widget_bluetooth_off),
            contentDescription = null,
            modifier = GlanceModifier.size(16.dp),
        )
        Spacer(GlanceModifier.width(6.dp))
        // connected is checked first, so when both flags are true the text reads as connected.
        val text = when {
            connected -> "蓝牙已连接"
            connecting -> "蓝牙连接中"
            else -> "连接蓝牙"
        }
        // Connected text uses theme.innerBoxBg, and every other state is white.
        Text(text, style = TextStyle(ColorProvider(if (connected) theme.innerBoxBg else Color.White), 13.sp, FontWeight.Medium))
    }
}

/** 链路状态，数字钥匙服务在运行时另起一行说明。 */
@Composable
internal fun SnapshotContent(snapshot: ConnectionInfo) {
    val style = TextStyle(ColorProvider(Color.White.copy(alpha = 0.7f)), 12.sp)
    // The when has no else branch, so a new ConnectionState value will not compile until it is
    // mapped here. CONNECTED is shown as authenticating because AUTHENTICATED is the later state.
    val state = when (snapshot.connectionState) {
        ConnectionState.DISCONNECTED -> "未连接"
        ConnectionState.CONNECTING -> "正在连接"
        ConnectionState.CONNECTED -> "认证中"
        ConnectionState.AUTHENTICATED -> "已认证"
    }
    Text(state, style = style)
    // The service line appears under the state only while serviceActive is true.
    if (snapshot.serviceActive) Text("数字钥匙运行中", style = style)
}

/** 按钮里的图标；不可用时变淡。 */
@Composable
internal fun ButtonIconContent(enabled: Boolean, theme: PanelColorPalette, iconRes: Int, label: String) {
    // Disabled icons are tinted white at 40 % opacity. The label is kept as the content
    // description either way.
    val tint = if (enabled) Color.White else Color.White.copy(alpha = 0.4f)
    Box(GlanceModifier.width(56.dp), contentAlignment = Alignment.Center) {
        Image(
            ImageProvider(iconRes),
            contentDescription = label,
            modifier = GlanceModifier.size(24.dp),
            colorFilter = ColorFilter.tint(ColorProvider(tint)),
        )
    }
}
