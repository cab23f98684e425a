package app.widget

import app.ui.theme.PanelColorPalette
import com.my.mg.feature.widget.provider.ControlWidgetActionCallback
import com.my.mg.feature.widget.provider.IgnoreActionCallback
import com.my.mg.feature.widget.provider.TrunkConfirmCallback
import androidx.compose.runtime.Composable

@Composable
internal fun ActionButtonRow(theme: PanelColorPalette, selectedId: String?, trunkOpen: Boolean, deviceId: String?, label: String, enabled: Boolean, iconRes: Int) {
    // Height 56 with corner radius 28 gives a fully rounded pill.
    val modifier = x2.F_2.m(x2.F_2.H(56), 28).d(O1.c_2(b2.h_2(theme.buttonBg)))
    // A non-null selectedId makes the button ignore clicks.
    val action = if (selectedId != null) R1.f_2(IgnoreActionCallback::class.java, V4.l.C())
        else if (trunkOpen) R1.f_2(TrunkConfirmCallback::class.java, V4.l.C(P1.d_2(WidgetKeys.actionKey, deviceId)))
        else R1.f_2(ControlWidgetActionCallback::class.java, V4.l.C(P1.d_2(WidgetKeys.actionKey, deviceId)))
    // Ignore takes precedence over the trunk confirmation, which takes precedence over the direct
    // command; only the last two carry the device id.
    V4.l.a(modifier.d(P1.b_2(action)), W1.c_2.d) { ButtonIconContent(enabled, theme, iconRes, label) }
    y2.w_2.i(W1.p_2(b2.c_2(8)))
    a.a_2.n(label, null, a2.g_2(b2.h_2(p0.v_2.b(0.9f, p0.v_2.e)), c1.m_2(V4.l.y(12)), a2.b_2()), 0)
}
