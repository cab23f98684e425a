package app.widget

import app.bluetooth.manage.ConnectionInfo
import app.ui.theme.PanelColorPalette
import com.my.mg.feature.widget.provider.BleToggleActionCallback
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.width
import androidx.glance.unit.ColorProvider

@Composable
internal fun ConnectionToggleRow(connected: Boolean, theme: PanelColorPalette, locked: Boolean, snapshot: ConnectionInfo) {
    // An 18dp radius on a 36dp height gives a pill shape.
    val modifier = GlanceModifier.height(36.dp).cornerRadius(18.dp)
    // When connected, the pill uses the theme's inner box colour at 20% alpha; otherwise it uses
    // white at 10%.
    val bg = if (connected) theme.innerBoxBg.copy(alpha = 0.2f) else Color.White.copy(alpha = 0.1f)
    val action = actionRunCallback(BleToggleActionCallback::class.java, actionParametersOf())
    // locked only changes what StatusContent shows. It does not block the toggle action.
    Box(modifier.background(ColorProvider(bg)).clickable(action), Alignment.Center) { StatusContent(locked, theme, connected) }
    Spacer(GlanceModifier.width(12.dp))
    Column { SnapshotContent(snapshot) }
}
