/*
 * Composes one field from fixed constructor values. It builds a text style, keyboard options, a
 * transformation chosen from showVisibilityToggle and passwordVisible, a weighted modifier and a
 * FieldLabel label, then hands them with text and onValueChange to I.m_2.a. It then adds up to two
 * icons through y0_2.b: a clear icon, shown only when text is non-empty and bound to a remembered
 * CallbackAction around onValueChange, and, when showVisibilityToggle is set, an icon chosen by
 * passwordVisible and bound to a remembered ToggleAction. Each icon vector is built from path
 * commands on first use and cached in a static field for later calls.
 */
package app.slider

import A.j0_2
import I.o0_2
import Q0.O
import S.M_2
import S.P
import S.y0_2
import W.W0_2
import W.e0_2
import W.f0_2
import W.s0_2
import W0.J_2
import W0.K_2
import androidx.compose.foundation.layout.LayoutWeightElement
import kotlin.B_2
import p0.U_2

/**
 * All properties are read-only, so text, label, maxLength and the callbacks are fixed for each
 * instance; passwordVisible is the only value whose content is read live, once for the
 * transformation and once for the icon choice.
 */
class ClearableField(
    val maxLength: Int,
    val showVisibilityToggle: Boolean,
    val text: String,
    val onValueChange: g4.b_2,
    val interactionSource: x0.a_2,
    val passwordVisible: e0_2<Boolean>,
    val label: String,
) : g4.e_2 {

    /**
     * The three arguments are cast without checks, so anything other than a j0_2, a W.r_2 and a
     * Number throws ClassCastException, and every path returns B_2.a.
     */
    override fun b(o: Any?, o1: Any?, o2: Any?): Any? {
        val scope = o as j0_2
        val composer = o1 as W.r_2
        val flags = (o2 as Number).toInt()
        val empty: f0_2 = W.n_2.a
        // When flags and 6 is zero, bit 4 or bit 2 is added depending on composer.f(scope);
        // otherwise flags pass through unchanged. Example: flags 0 with composer.f true gives
        // dirty 4, and 4 and 0x13 is 0, not 18, so the body runs.
        val dirty = if ((flags and 6) == 0) flags or (if (composer.f(scope)) 4 else 2) else flags
        // nothing changed and the composer may skip this group
        if ((dirty and 0x13) == 18 && composer.D()) {
            composer.R()
        } else {
            val colorsLocal: W0_2 = P.a
            val textColor = (composer.k(colorsLocal) as M_2).q
            val fontSize = V4.l.y(14)
            val fontWeight = V0.k_2.e
            val textStyle = O(textColor, fontSize, fontWeight, 0L, null, 6, 0L, 16744440)
            val keyboardOptions = o0_2(maxLength, 6, 115)
            // Only showVisibilityToggle true together with passwordVisible false selects W0.u_2();
            // with the toggle off, J_2.a is used whatever passwordVisible holds.
            val transformation: K_2 =
                if (showVisibilityToggle && !(passwordVisible.value as Boolean)) W0.u_2() else J_2.a
            val weight = 1.0f
            // The weight is fixed at 1.0, so this check passes and the clamp below leaves it at
            // 1.0; these lines only take effect if the constant is changed to zero, a negative
            // number or NaN, all of which throw here.
            if (!(weight > 0.0)) {
                throw IllegalArgumentException("invalid weight $weight; must be greater than zero")
            }
            val clampedWeight = if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight
            val fieldModifier: i0.q_2 =
                androidx.compose.foundation.layout.d_2.n(LayoutWeightElement(clampedWeight, false), 160f)
            val labelContent = e0.b_2.c(-1777046081, FieldLabel(text, label), composer)
            I.m_2.a(
                text, onValueChange, fieldModifier, false, false, textStyle, keyboardOptions, null, false, 0, 0,
                transformation, null, null, null, labelContent, composer, 0, 196608, 30616
            )
            // This Y call is closed by the q(false) after the clear branch, which runs whether or
            // not text is empty, so each path makes exactly one matching q(false) call.
            composer.Y(-726131010)
            val length = text.length
            val companion = i0.n_2.a
            // An empty string skips the whole clear branch, so no CallbackAction is created until
            // text has at least one character.
            if (length > 0) {
                var clearIcon = y2.w_2.a
                // The cache is the static y2.w_2.a, shared by every instance; once a vector is
                // stored there, edits to the path data below no longer change what is shown.
                if (clearIcon == null) {
                    // build the icon once and cache it
                    val builder = v0.e_2("Filled.Clear", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = U_2(p0.v_2.b)
                    val path = s0_2(2)
                    path.j(19.0f, 6.41f)
                    path.h(17.59f, 5.0f)
                    path.h(12.0f, 10.59f)
                    path.h(6.41f, 5.0f)
                    path.h(5.0f, 6.41f)
                    path.h(10.59f, 12.0f)
                    path.h(5.0f, 17.59f)
                    path.h(6.41f, 19.0f)
                    path.h(12.0f, 13.41f)
                    path.h(17.59f, 19.0f)
                    path.h(19.0f, 17.59f)
                    path.h(13.41f, 12.0f)
                    path.c()
                    v0.e_2.a(builder, path.a, fill)
                    clearIcon = builder.b()
                    y2.w_2.a = clearIcon
                }
                val clearModifier: i0.q_2 = androidx.compose.foundation.a_2.b(
                    f3.v_2.n(
                        androidx.compose.foundation.layout.d_2.j(
                            androidx.compose.foundation.layout.a_2.n(companion, 8f, 0.0f, 0.0f, 0.0f, 14), 16f
                        ),
                        H.e_2.a
                    ),
                    p0.v_2.b(0.2f, (composer.k(colorsLocal) as M_2).s),
                    p0.M_2.a
                )
                composer.Y(-726117154)
                val callback = onValueChange
                val changed = composer.f(callback)
                var remembered = composer.M()
                // The action is rebuilt only when composer.f reports a change in callback or
                // composer.M() returns the empty sentinel from W.n_2.a. Otherwise the stored
                // CallbackAction is reused, so the clear action follows onValueChange across
                // recompositions.
                if (changed || remembered === empty) {
                    remembered = CallbackAction(0, callback)
                    composer.i0(remembered)
                }
                val onClear = remembered as Function0<*>
                composer.q(false)
                y0_2.b(
                    clearIcon, "\u6e05\u7a7a", androidx.compose.foundation.a_2.f(clearModifier, false, null, onClear, 7),
                    (composer.k(colorsLocal) as M_2).p, composer, 48, 0
                )
            }
            composer.q(false)
            if (showVisibilityToggle) {
                var visibilityIcon: v0.f_2?
                if (passwordVisible.value as Boolean) {
                    visibilityIcon = z0.c_2.b
                    if (visibilityIcon == null) {
                        val builder = v0.e_2("Filled.Visibility", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = U_2(p0.v_2.b)
                        val path = s0_2(2)
                        path.j(12.0f, 4.5f)
                        path.d(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f)
                        path.e(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                        path.k(9.27f, -3.11f, 11.0f, -7.5f)
                        path.e(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                        path.c()
                        path.j(12.0f, 17.0f)
                        path.e(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                        path.k(2.24f, -5.0f, 5.0f, -5.0f)
                        path.k(5.0f, 2.24f, 5.0f, 5.0f)
                        path.k(-2.24f, 5.0f, -5.0f, 5.0f)
                        path.c()
                        path.j(12.0f, 9.0f)
                        path.e(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                        path.k(1.34f, 3.0f, 3.0f, 3.0f)
                        path.k(3.0f, -1.34f, 3.0f, -3.0f)
                        path.k(-1.34f, -3.0f, -3.0f, -3.0f)
                        path.c()
                        v0.e_2.a(builder, path.a, fill)
                        visibilityIcon = builder.b()
                        z0.c_2.b = visibilityIcon
                    }
                } else {
                    visibilityIcon = G2.g_2.c
                    if (visibilityIcon == null) {
                        val builder = v0.e_2("Filled.VisibilityOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = U_2(p0.v_2.b)
                        val path = s0_2(2)
                        path.j(12.0f, 7.0f)
                        path.e(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f)
                        path.e(0.0f, 0.65f, -0.13f, 1.26f, -0.36f, 1.83f)
                        path.i(2.92f, 2.92f)
                        path.e(1.51f, -1.26f, 2.7f, -2.89f, 3.43f, -4.75f)
                        path.e(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                        path.e(-1.4f, 0.0f, -2.74f, 0.25f, -3.98f, 0.7f)
                        path.i(2.16f, 2.16f)
                        path.d(10.74f, 7.13f, 11.35f, 7.0f, 12.0f, 7.0f)
                        path.c()
                        path.j(2.0f, 4.27f)
                        path.i(2.28f, 2.28f)
                        path.i(0.46f, 0.46f)
                        path.d(3.08f, 8.3f, 1.78f, 10.02f, 1.0f, 12.0f)
                        path.e(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                        path.e(1.55f, 0.0f, 3.03f, -0.3f, 4.38f, -0.84f)
                        path.i(0.42f, 0.42f)
                        path.h(19.73f, 22.0f)
                        path.h(21.0f, 20.73f)
                        path.h(3.27f, 3.0f)
                        path.h(2.0f, 4.27f)
                        path.c()
                        path.j(7.53f, 9.8f)
                        path.i(1.55f, 1.55f)
                        path.e(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                        path.e(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
                        path.e(0.22f, 0.0f, 0.44f, -0.03f, 0.65f, -0.08f)
                        path.i(1.55f, 1.55f)
                        path.e(-0.67f, 0.33f, -1.41f, 0.53f, -2.2f, 0.53f)
                        path.e(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                        path.e(0.0f, -0.79f, 0.2f, -1.53f, 0.53f, -2.2f)
                        path.c()
                        path.j(11.84f, 9.02f)
                        path.i(3.15f, 3.15f)
                        path.i(0.02f, -0.16f)
                        path.e(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
                        path.i(-0.17f, 0.01f)
                        path.c()
                        v0.e_2.a(builder, path.a, fill)
                        visibilityIcon = builder.b()
                        G2.g_2.c = visibilityIcon
                    }
                }
                val toggleModifier: i0.q_2 = androidx.compose.foundation.layout.d_2.j(
                    androidx.compose.foundation.layout.a_2.n(companion, 8f, 0.0f, 0.0f, 0.0f, 14), 18f
                )
                composer.Y(-726101446)
                val feedback = interactionSource
                val changed = composer.h(feedback)
                var remembered = composer.M()
                // Only a change to interactionSource, checked with composer.h, rebuilds the
                // ToggleAction. passwordVisible and the constant 1 are captured when it is first
                // built, so a different passwordVisible holder passed later keeps the old action
                // unless interactionSource also changes.
                if (changed || remembered === empty) {
                    remembered = ToggleAction(feedback, passwordVisible, 1)
                    composer.i0(remembered)
                }
                val onToggle = remembered as Function0<*>
                composer.q(false)
                y0_2.b(
                    visibilityIcon, "\u663e\u9690", androidx.compose.foundation.a_2.f(toggleModifier, false, null, onToggle, 7),
                    (composer.k(colorsLocal) as M_2).s, composer, 48, 0
                )
            }
        }
        return B_2.a
    }
}
