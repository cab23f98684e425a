package app.widget

import app.bluetooth.manage.ConnectionInfo
import app.ui.theme.PanelColorPalette
import com.my.mg.feature.widget.provider.BleToggleActionCallback
import androidx.compose.runtime.Composable

@Composable
internal fun ConnectionToggleRow(connected: Boolean, theme: PanelColorPalette, locked: Boolean, snapshot: ConnectionInfo) {
    // Height 36 with radius 18 keeps the ends fully round.
    val modifier = x2.F_2.m(x2.F_2.H(36), 18)
    // Connected uses the theme tint at 20% alpha; disconnected a 10% tint.
    val bg = if (connected) p0.v_2.b(0.2f, theme.innerBoxBg) else p0.v_2.b(0.1f, p0.v_2.e)
    // The toggle sends no parameters, unlike the action buttons.
    val action = R1.f_2(BleToggleActionCallback::class.java, V4.l.C())
    V4.l.a(modifier.d(O1.c_2(b2.h_2(bg))).d(P1.b_2(action)), W1.c_2.d) { StatusContent(locked, theme, connected) }
    y2.w_2.i(W1.v_2(b2.c_2(12)))
    a.a_2.a { SnapshotContent(snapshot) }
}
