/*
 * Implements one two-argument function whose integer branch picks among six blocks of UI content:
 * a connection status card built from stored preferences, a sized card holding a view made by
 * AuthWebViewFactory for a URL, content shown only when two strings match, a bar with HyperColors
 * and a message, shake trigger and sensitivity pickers with hint texts, and a zoomable fullscreen
 * image with a dismiss button. primaryArg and secondaryArg are cast to a different type in each
 * branch, so whoever builds an instance must pair each branch number with matching argument types
 * or a ClassCastException follows. Every branch runs its body or calls comp.R(), and invoke always
 * returns Unit.
 */
package app.widget

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.datastore.preferences.core.Preferences
import app.bluetooth.manage.ConnectionInfo
import app.bluetooth.manage.ConnectionState
import app.calibration.ShakeSensitivityAction
import app.calibration.ShakeTriggerAction
import app.compose.ComposeHelpers
import app.sync.PreferencesFactory
import app.sync.ShakeSensitivity
import app.sync.ShakeTriggerChannel
import app.sync.ThemeModeOption
import app.ui.theme.HyperColors
import app.ui.theme.LocalHyperColors
import app.ui.theme.ThemeModifiers
import app.ui.theme.palette
import app.bluetooth.DialogSingletons
import app.bluetooth.DragStateUpdater
import com.my.mg.data.MainUiState
import com.my.mg.feature.auth.ui.AuthWebViewFactory
import kotlin.jvm.internal.Intrinsics

// Composable content blocks; [branch] selects which one is rendered.
class ComposeContentLambda(
    val primaryArg: Any?,
    val branch: Int,
    val secondaryArg: Any?
) : Function2<Any, Any, Any> {

    /**
     * Both parameters are typed Any, so each branch casts composer to W.r_2 and changedValue to
     * Number; any other type throws. Branches 0 to 4 are matched exactly and every other value,
     * negatives included, goes to the last block.
     */
    override fun invoke(composer: Any, changedValue: Any): Any {
        when (branch) {
            0 -> {
                val comp = composer as W.r_2
                // Runs the body unless nothing changed and the composer may skip
                if (((changedValue as Number).toInt() and 3) != 2 || !comp.D()) {
                val context = primaryArg as Context
            val themeMode = PreferencesFactory.get(context).current().value
            // A stored mode that equals no ThemeModeOption value falls back to DEFAULT, so an
            // unknown stored string still yields a palette.
            val pal = palette(ThemeModeOption.entries.find { it.value == themeMode } ?: ThemeModeOption.DEFAULT)
            // Takes the a field of the first gradient stop; an empty bgGradient uses the fixed
            // constant passed to p0.M_2.d instead.
            val borderColor = pal.bgGradient.firstOrNull()?.a ?: p0.M_2.d(0xFF141926)
            comp.Z(-534706435)
            val p = comp.k(O1.j_2.c) as Preferences
            comp.q(false)
        // lastConn stays nullable and is passed on as read; only state, vol, inCar and pulse
        // receive defaults when their key is absent.
        val lastConn = p[ConfigKeys.lastConn]
            val ping = p[ConfigKeys.ping]
            val stateName = p[ConfigKeys.state] ?: "DISCONNECTED"
            val vol = p[ConfigKeys.vol] ?: false
            val inCar = p[ConfigKeys.inCar] ?: false
            val pulse = p[ConfigKeys.pulse] ?: false
        // A stored name that matches no ConnectionState constant makes valueOf throw, and
        // runCatching maps that to DISCONNECTED, the same result as a missing key.
        val stateValue = runCatching { ConnectionState.valueOf(stateName) }.getOrDefault(ConnectionState.DISCONNECTED)
        val s = ConnectionInfo(vol, stateValue, inCar, pulse)
        val connected = s.isConnected()
        // connecting is true only for CONNECTING, while connected comes from
        // ConnectionInfo.isConnected, so both flags are passed separately below.
        val connecting = stateValue == ConnectionState.CONNECTING
        val modifier = x2.F_2.m(x2.F_2.q(O1.n_2.a), 24f)
        val colorProvider = b2.h_2(borderColor)
                // ConnectionStatusContent receives the palette, both flags, the ConnectionInfo,
                // secondaryArg cast to WidgetActions and lastConn; the row modifier carries the
                // border color provider.
                V4.l.a(modifier.d(O1.c_2(colorProvider)), null, e0.b_2.c(2092167980, ConnectionStatusContent(pal, connected, connecting, s, secondaryArg as WidgetActions, lastConn), comp), comp, 384, 2)
                } else {
                    comp.R()
                }
            }
            1 -> {
                val comp = composer as W.r_2
                if (((changedValue as Number).toInt() and 3) != 2 || !comp.D()) {
        val customModifier = ThemeModifiers.cardStyle(androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.n(i0.n_2.a, 340f), 400f), 28f, 8f, comp)
            // primaryArg is the close callback and secondaryArg the URL; both become inputs of the
            // remembered factory below.
            val onCloseAction = primaryArg as Function1<*, *>
            val targetUrl = secondaryArg as String
            val measureResult = A.v_2.e(i0.b_2.a, false)
        val curr = comp.P
        val scope = comp.m()
        val compositeKey = i0.a_2.c(comp, customModifier)
                            val factory = H0.i_2.b
                            // Opens a node: c0, then l(factory) when comp.O is true or l0()
                            // otherwise, then a0 writes the measure result, the scope and the
                            // modifier; the q(true) after the view call closes it.
                            comp.c0()
                            if (comp.O) {
                                comp.l(factory)
                            } else {
                                comp.l0()
                            }
                            W.s_2.a0(comp, H0.i_2.e, measureResult)
                            W.s_2.a0(comp, H0.i_2.d, scope)
                            val setKeyHash = H0.i_2.f
                            // The key hash setter runs when comp.O is true or the value from
                            // comp.M() differs from curr.
                            if (comp.O || !Intrinsics.areEqual(comp.M(), curr)) {
                                ComposeHelpers.setCompositeKeyHash(curr, comp, curr, setKeyHash)
                            }
                            W.s_2.a0(comp, H0.i_2.c, compositeKey)
                             comp.Y(-99495941)
        // Uses the non-short-circuit or so that f is called for both onCloseAction and targetUrl
        // each time; with || the second call would be skipped whenever the first returned true.
        val obj = comp.f(onCloseAction) or comp.f(targetUrl)
        var rememberedValue = comp.M()
        // A new AuthWebViewFactory is built and stored through i0 when either input changed or M()
        // returned the W.n_2.a marker; otherwise the stored instance is reused.
        if (obj || rememberedValue == W.n_2.a) {
            rememberedValue = AuthWebViewFactory(onCloseAction, 0, targetUrl)
            comp.i0(rememberedValue)
        }
        val authWebViewFactory = rememberedValue as Function1<*, *>
                            comp.q(false)
                            androidx.compose.ui.viewinterop.a_2.a(authWebViewFactory, androidx.compose.foundation.layout.d_2.c, null, comp, 48)
                            comp.q(true)
                } else {
                    comp.R()
                }
            }
            2 -> {
                val comp = composer as W.r_2
                if (((changedValue as Number).toInt() and 3) != 2 || !comp.D()) {
                // Content appears only when the strings are equal, for example "x" and "x"; when
                // they differ nothing is emitted and R() is not called.
                if (Intrinsics.areEqual(primaryArg as String, secondaryArg as String)) {
                    val icon = x2.F_2.x()
                    // Tint comes from the primary color of LocalHyperColors, and the size is fixed
                    // at 18f.
                    val tint = (comp.k(LocalHyperColors) as HyperColors).primary
                    S.y0_2.b(icon, null, androidx.compose.foundation.layout.d_2.j(i0.n_2.a, 18f), tint, comp, 432, 0)
                }
                } else {
                    comp.R()
                }
            }
            3 -> {
                val comp = composer as W.r_2
                if (((changedValue as Number).toInt() and 3) != 2 || !comp.D()) {
                val base = i0.n_2.a
                // cm wraps base, first passed through a_2.j with 16f, in ThemeModifiers.topBar
                // with 24f and 6f; it becomes the outer node's modifier.
                val cm = ThemeModifiers.topBar(androidx.compose.foundation.layout.a_2.j(base, 16f), 24f, 6f, comp, 438, 0)
            val colors = primaryArg as HyperColors
            val message = secondaryArg as String
            val boxConstraints = A.v_2.e(i0.b_2.a, false)
        val curr = comp.P
        val scope = comp.m()
        val compositeKey = i0.a_2.c(comp, cm)
            val factory = H0.i_2.b
            comp.c0()
            if (comp.O) {
                comp.l(factory)
            } else {
                comp.l0()
            }
            // The setter locals named here are reused for the inner node opened at the c0 call
            // further down.
            val setMeasurePolicy = H0.i_2.e
            W.s_2.a0(comp, setMeasurePolicy, boxConstraints)
            val setLocals = H0.i_2.d
            W.s_2.a0(comp, setLocals, scope)
            val setKeyHash = H0.i_2.f
            if (comp.O || !Intrinsics.areEqual(comp.M(), curr)) {
                ComposeHelpers.setCompositeKeyHash(curr, comp, curr, setKeyHash)
            }
            val setModifier = H0.i_2.c
            W.s_2.a0(comp, setModifier, compositeKey)
            val cmod = androidx.compose.foundation.layout.a_2.j(base, 24f)
            val cal = i0.b_2.n
            // The layout policy from A.E_2.a replaces the outer measure result when written into
            // the inner node.
            val column = A.E_2.a(A.o_2.d, cal, comp, 54)
                val curr2 = comp.P
                val scope2 = comp.m()
                val modifier = i0.a_2.c(comp, cmod)
                                        // Opens an inner node inside the outer one; the two
                                        // q(true) calls at the end close the inner node first and
                                        // then the outer.
                                        comp.c0()
                                        if (comp.O) {
                                            comp.l(factory)
                                        } else {
                                            comp.l0()
                                        }
                                        W.s_2.a0(comp, setMeasurePolicy, column)
                                        W.s_2.a0(comp, setLocals, scope2)
                                        if (comp.O || !Intrinsics.areEqual(comp.M(), curr2)) {
                                                ComposeHelpers.setCompositeKeyHash(curr2, comp, curr2, setKeyHash)
                                            }
                                            W.s_2.a0(comp, setModifier, modifier)
                val color = colors.primary
                S.I1_2.a(androidx.compose.foundation.layout.d_2.j(base, 48f), color, 4f, 0L, 0, comp, 390, 24)
                A.d_2.b(comp, androidx.compose.foundation.layout.d_2.g(base, 16f))
                // The message is drawn with textPrimary at size 15 below the S.I1_2.a element and
                // the 16f spacer.
                S.z2_2.b(message, null, colors.textPrimary, V4.l.y(15), V0.k_2.e, null, 0L, null, 0L, 0, false, 0, 0, null, comp, 199680, 0, 131026)
                comp.q(true)
                        comp.q(true)
        } else {
                    comp.R()
                }
            }
            4 -> {
                val comp = composer as W.r_2
        // i, empty, action and state are computed before the gate, so a wrong type for primaryArg
        // or secondaryArg throws even when the body is skipped.
        val i = (changedValue as Number).toInt()
            val empty = W.n_2.a
            val action = secondaryArg as Function1<*, *>
            val state = primaryArg as MainUiState
            if ((i and 3) != 2 || !comp.D()) {
                val p = state.shakeTriggerChannel.label
                // Options come from every ShakeTriggerChannel entry's label in declaration order,
                // and p is the label currently held in state.
                val list = ShakeTriggerChannel.entries.map { it.label }
                comp.Y(1519705546)
        val action2 = action
            // The ShakeTriggerAction built with 4 is rebuilt only when f(action) returns true or
            // M() returns the marker.
            val obj = comp.f(action2)
            var rememberedValue = comp.M()
            if (obj || rememberedValue == empty) {
                rememberedValue = ShakeTriggerAction(4, action2)
                comp.i0(rememberedValue)
            }
            val shakeTriggerAction = rememberedValue as Function1<*, *>
                comp.q(false)
V4.l.c("\u89e6\u53d1\u901a\u9053", p, list, shakeTriggerAction, comp, 6)
                // The when expression has no else, so it compiles only while BLUETOOTH and NETWORK
                // are the only ShakeTriggerChannel constants; a new constant needs its own hint.
                val hint = when (state.shakeTriggerChannel) {
                    ShakeTriggerChannel.BLUETOOTH -> "\u9700\u84dd\u7259\u5df2\u8fde\u63a5\uff0c\u4f7f\u7528\u84dd\u7259\u6307\u4ee4\u5207\u6362\u89e3\u9501/\u4e0a\u9501"
                    ShakeTriggerChannel.NETWORK -> "\u9700\u5728\u8f66\u8f86\u9644\u8fd1\uff0c\u4f7f\u7528\u7f51\u7edc\u6307\u4ee4\u5207\u6362\u89e3\u9501/\u4e0a\u9501"
                }
                val hintSize = V4.l.y(12)
                // Hint color is the s field of the value read from S.P.a; size 12 and the 16f, 4f
                // modifier are shared with the description below.
                val hintColor = (comp.k(S.P.a) as S.M_2).s
                val base = i0.n_2.a
    val mod = androidx.compose.foundation.layout.a_2.k(base, 16f, 4f)
                S.z2_2.b(hint, mod, hintColor, hintSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, comp, 3120, 0, 131056)
                // Sensitivity repeats the trigger pattern with ShakeSensitivity labels and a
                // remembered ShakeSensitivityAction built with 5.
                val p2 = state.shakeSensitivity.label
                val list2 = ShakeSensitivity.entries.map { it.label }
                comp.Y(1519740484)
        val action3 = action
            val obj2 = comp.f(action3)
            var rememberedValue2 = comp.M()
            if (obj2 || rememberedValue2 == empty) {
                rememberedValue2 = ShakeSensitivityAction(5, action3)
                comp.i0(rememberedValue2)
            }
            val action4 = rememberedValue2 as Function1<*, *>
                comp.q(false)
DimensionHolder@ run {
V4.l.c("\u7075\u654f\u5ea6\u6863\u4f4d", p2, list2, action4, comp, 6)
}
                // Shows the description of the selected sensitivity under its picker.
                val desc = state.shakeSensitivity.description
                val descSize = V4.l.y(12)
                val descColor = (comp.k(S.P.a) as S.M_2).s
                val mod2 = androidx.compose.foundation.layout.a_2.k(base, 16f, 4f)
                S.z2_2.b(desc, mod2, descColor, descSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, comp, 3120, 0, 131056)
            } else {
                comp.R()
            }
        }
            else -> {
                val comp = composer as W.r_2
                if (((changedValue as Number).toInt() and 3) != 2 || !comp.D()) {
                val fill: FillElement = androidx.compose.foundation.layout.d_2.c
                val cmod = androidx.compose.foundation.a_2.b(fill, p0.v_2.b, p0.M_2.a)
        // primaryArg is the p0.h_2 image and secondaryArg the dismiss callback.
        val ImageScale = primaryArg as p0.h_2
            val dismissAction = secondaryArg as Function0<*>
                    val boxConstraints = A.v_2.e(i0.b_2.a, false)
        // Here compositeKey holds comp.P, the value called curr in the other branches, and
        // modifier holds what the others call compositeKey.
        val compositeKey = comp.P
        val scope = comp.m()
        val modifier = i0.a_2.c(comp, cmod)
                            val factory = H0.i_2.b
                            comp.c0()
                            if (comp.O) {
                                comp.l(factory)
                            } else {
                                comp.l0()
                            }
                            W.s_2.a0(comp, H0.i_2.e, boxConstraints)
                            W.s_2.a0(comp, H0.i_2.d, scope)
                            val setKeyHash = H0.i_2.f
                            if (comp.O || !Intrinsics.areEqual(comp.M(), compositeKey)) {
                                ComposeHelpers.setCompositeKeyHash(compositeKey, comp, compositeKey, setKeyHash)
                            }
                            W.s_2.a0(comp, H0.i_2.c, modifier)
                            // Zoom and pan state for the fullscreen image
                            comp.Y(-103801544)
                            var rememberedValue = comp.M()
                            val empty = W.n_2.a
                            if (rememberedValue == empty) {
                                // Three remembered values are created once: the first starts at
                                // 1.0f and the next two at 0.0f; the first is looked up directly
                                // after Y, the others through ComposeHelpers.remember with their
                                // own keys.
                                rememberedValue = W.s_2.N(1.0f)
                                comp.i0(rememberedValue)
                            }
                            val animatableFloatValue = rememberedValue as W.i0_2
                            var rememberedValue2 = ComposeHelpers.remember(comp, false, -103799496)
                            if (rememberedValue2 == empty) {
                                rememberedValue2 = W.s_2.N(0.0f)
                                comp.i0(rememberedValue2)
                            }
                            val animatableFloatValue2 = rememberedValue2 as W.i0_2
                            var rememberedValue3 = ComposeHelpers.remember(comp, false, -103797448)
                            if (rememberedValue3 == empty) {
                                rememberedValue3 = W.s_2.N(0.0f)
                                comp.i0(rememberedValue3)
                            }
                            val animatableFloatValue3 = rememberedValue3 as W.i0_2
                            var rememberedValue4 = ComposeHelpers.remember(comp, false, -103794046)
                            if (rememberedValue4 == empty) {
                                // DragStateUpdater receives all three values; the Function3 it
                                // provides is turned into transformState by g.c_2.v.
                                rememberedValue4 = DragStateUpdater(animatableFloatValue, animatableFloatValue2, animatableFloatValue3)
                                comp.i0(rememberedValue4)
                            }
                            val objByVal = rememberedValue4 as Function3<*, *, *>
                            comp.q(false)
                            val transformState = g.c_2.v(objByVal, comp)
                            // The image modifier reads d() of the first value for two arguments
                            // and of the second and third once each, then applies transformState
                            // through the gestures call.
                            f0.b_2.c(ImageScale, "\u56fe\u7247\u5168\u5c4f\u9884\u89c8", androidx.compose.foundation.gestures.a_2.d(androidx.compose.ui.graphics.a_2.b(fill, animatableFloatValue.d(), animatableFloatValue.d(), 0.0f, animatableFloatValue2.d(), animatableFloatValue3.d(), 0.0f, 0.0f, null, false, 131044), transformState), F0.j_2.b, comp, 24624, 232)
                            val alignment = i0.b_2.c
                            // The dismiss control is aligned with i0.b_2.c inside the box and
                            // given 12f through a_2.j.
                            val rowColumn = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.layout.b_2.a.a(i0.n_2.a, alignment), 12.0f)
                            S.M0_2.e(dismissAction, rowColumn, false, null, DialogSingletons.closeIconContent, comp, 196608, 28)
                            // Closes the node opened by the c0 call before the remembered values.
                            comp.q(true)
            } else {
                comp.R()
            }
            }
        }
        // Unit is returned whatever branch ran, including branch 2 when nothing was emitted.
        return Unit
    }
}
