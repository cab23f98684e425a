/*
 * Lays out the warning alert. It paints AlertBackground from the pulse and glow values, then emits
 * a column holding a banner row, three rings around an icon circle, a title, a divider, a message,
 * a priority badge and the acknowledge button. The float states are read on every call to b, so
 * their current values feed the ring and icon modifiers and the title's blur radius. When the
 * available height is under 620, smaller sizes, padding and gaps are used. Every layout node is
 * opened by the same composer sequence and closed later by composer.q(true), so the nesting
 * depends on where those closes sit.
 */
package app.alert.ui

import A.E_2
import A.H_2
import A.g0_2

import Q0.O

import S.M0_2
import S.y0_2
import S.z2_2

import W.V0_2
import W.r_2
import W.s0_2
import W.s_2

import app.alert.background.AlertBackground

import m2.K_2

import p0.M_2
import p0.Q
import p0.U_2
import p0.v_2

import u.F_2

/**
 * Each F_2 parameter is assigned to a V0_2<Float> field, which compiles only because F_2 is a V0_2
 * subtype.
 */
class WarningAlertContent(
    pulseState: F_2<Float, *>,
    glowState: F_2<Float, *>,
    @JvmField val onDismiss: () -> Unit,
    offsetState: F_2<Float, *>
) : g4.e_2<androidx.compose.foundation.layout.c_2, r_2, Int, Unit> {
    @JvmField
    val pulseState: V0_2<Float> = pulseState

    @JvmField
    val glowState: V0_2<Float> = glowState

    @JvmField
    val offsetState: V0_2<Float> = offsetState

    override fun b(scope: androidx.compose.foundation.layout.c_2, composer: r_2, changed: Int) {
        val center = i0.b_2.e
        // When the low bits of changed are clear, composer.f(scope) decides whether 4 or 2 is
        // added, e.g. changed 0 with f true gives dirty 4. The body is skipped only if (dirty and
        // 0x13) equals 18 and composer.D() is true.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.f(scope)) 4 else 2) else changed
        if ((dirty and 0x13) == 18 && composer.D()) {
            composer.R()
        } else {
            val density = scope.a
            val constraints = scope.b
            // Height goes through density.v0 only when c1.a_2.d(constraints) holds; otherwise it
            // stays infinite, and infinity never compares below 620, so unbounded space never
            // picks the compact layout.
            val maxHeight =
                if (c1.a_2.d(constraints)) density.v0(c1.a_2.h(constraints)) else Float.POSITIVE_INFINITY
            // Screens lower than 620 dp get the compact layout
            val compactDialog = maxHeight.compareTo(620f) < 0

            AlertBackground(pulseState.value, glowState.value, composer, 0)
            // Compact mode passes 22 and 18; the regular layout passes 28 and 34.
            val outerModifier = androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.layout.d_2.c,
                if (compactDialog) 22f else 28f, if (compactDialog) 18f else 34f
            )

            // Outer column
            val horizontalCenter = i0.b_2.n
            // Every node follows this order: read composer.P as key and composer.m() as locals,
            // build the modifier, call c0, call l with the constructor when composer.O is true or
            // l0 otherwise, then write policy, locals, key hash and modifier through s_2.a0. The
            // row, ring box and icon box repeat it, so a new child should copy it and add its own
            // closing q(true).
            val columnPolicy = E_2.a(A.o_2.c, horizontalCenter, composer, 48)
            val columnKey = composer.P
            val columnLocals = composer.m()
            val columnModifier = i0.a_2.c(composer, outerModifier)
            val nodeConstructor = H0.i_2.b
            composer.c0()
            if (composer.O) {
                composer.l(nodeConstructor)
            } else {
                composer.l0()
            }
            val setMeasurePolicy = H0.i_2.e
            s_2.a0(composer, setMeasurePolicy, columnPolicy)
            val setLocals = H0.i_2.d
            s_2.a0(composer, setLocals, columnLocals)
            val setKeyHash = H0.i_2.f
            // The key hash is written only while composer.O is true or when composer.M() differs
            // from the key read before c0.
            if (composer.O || composer.M() != columnKey) {
                c3.a_2.w(columnKey, composer, columnKey, setKeyHash)
            }
            val setModifier = H0.i_2.c
            s_2.a0(composer, setModifier, columnModifier)

            // Header banner
            val borderWidth = 1f
            // borderWidth 1 is reused by the rings, the divider height and the badge border, so
            // changing it changes them all.
            val bannerBorderColor = v_2.b(0.75f, M_2.d(4293071651L))
            val bannerCorner = 4f
            val bannerShape = H.e_2.b(bannerCorner)
            val baseModifier = i0.n_2.a
            val bannerBordered = f4.a_2.s(baseModifier, borderWidth, bannerBorderColor, bannerShape)
            val bannerBackground = v_2.b(0.72f, v_2.b)
            val rectangle = M_2.a
            val bannerFilled = androidx.compose.foundation.a_2.b(bannerBordered, bannerBackground, rectangle)
            val bannerPadding = 18f
            val bannerModifier = androidx.compose.foundation.layout.a_2.k(bannerFilled, bannerPadding, 7f)
            val verticalCenter = i0.b_2.k
            val rowSpacing = 10f
            // rowSpacing 10 separates the three banner texts and is also reused for the compact
            // gaps below the title, divider and message.
            val rowPolicy = g0_2.a(A.o_2.g(rowSpacing), verticalCenter, composer, 54)
            val rowKey = composer.P
            val rowLocals = composer.m()
            val rowModifier = i0.a_2.c(composer, bannerModifier)
            composer.c0()
            if (composer.O) {
                composer.l(nodeConstructor)
            } else {
                composer.l0()
            }
            s_2.a0(composer, setMeasurePolicy, rowPolicy)
            s_2.a0(composer, setLocals, rowLocals)
            if (composer.O || composer.M() != rowKey) {
                c3.a_2.w(rowKey, composer, rowKey, setKeyHash)
            }
            s_2.a0(composer, setModifier, rowModifier)
            z2_2.b(
                "▲", null, M_2.d(4294911526L), V4.l.y(13), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                3462, 0, 131058
            )
            // The banner label drops from 17 to 15 in compact mode, while the triangles on both
            // sides keep 13.
            z2_2.b(
                "违停预警", null, M_2.d(4294918208L), if (compactDialog) V4.l.y(15) else V4.l.y(17), V0.k_2.g,
                null, V4.l.y(4), null, 0L, 0, false, 0, 0, null, composer, 12779910, 0, 130898
            )
            z2_2.b(
                "▲", null, M_2.d(4294911526L), V4.l.y(13), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                3462, 0, 131058
            )
            // Closes the banner row, so the spacer and ring box that follow are children of the
            // column.
            composer.q(true)
            A.d_2.b(composer, H_2.a(0.7f))

            // Pulsing rings behind the icon
            val boxPolicy = A.v_2.e(center, false)
            val boxKey = composer.P
            val boxLocals = composer.m()
            val boxModifier = i0.a_2.c(composer, baseModifier)
            composer.c0()
            if (composer.O) {
                composer.l(nodeConstructor)
            } else {
                composer.l0()
            }
            s_2.a0(composer, setMeasurePolicy, boxPolicy)
            s_2.a0(composer, setLocals, boxLocals)
            if (composer.O || composer.M() != boxKey) {
                c3.a_2.w(boxKey, composer, boxKey, setKeyHash)
            }
            s_2.a0(composer, setModifier, boxModifier)
            // The ring loop sits in its own group keyed by this constant and closed by q(false)
            // right after it.
            composer.Y(-1108919443)
            // Ring size is the base plus 28 per ring: 118, 146 and 174 in compact mode, otherwise
            // 160, 188 and 216. The f3.r_2.r value falls by 0.025 per ring, e.g. 0.13, 0.105 and
            // 0.08 at pulse 0, and 0.2, 0.175 and 0.15 at pulse 1.
            for (ring in 0 until 3) {
                A.v_2.a(
                    f4.a_2.s(
                        f3.r_2.r(
                            g.c_2.w(
                                androidx.compose.foundation.layout.d_2.j(
                                    baseModifier,
                                    (if (compactDialog) 118 else 160).toFloat() + ring * 28
                                ),
                                offsetState.value
                            ),
                            pulseState.value * 0.07f + (0.13f - ring * 0.025f)
                        ),
                        borderWidth, M_2.d(4294907671L), H.e_2.a
                    ),
                    composer, 0
                )
            }
            composer.q(false)

            // Icon circle
            val iconCircle = g.c_2.w(
                androidx.compose.foundation.layout.d_2.j(baseModifier, if (compactDialog) 104f else 138f),
                pulseState.value * 0.08f + 0.94f
            )
            val iconCircleColor = M_2.d(4286382080L)
            val iconCircleModifier = androidx.compose.foundation.a_2.b(
                iconCircle,
                v_2.b(pulseState.value * 0.2f + 0.45f, iconCircleColor), H.e_2.a
            )
            val iconBoxPolicy = A.v_2.e(center, false)
            val iconBoxKey = composer.P
            val iconBoxLocals = composer.m()
            val iconBoxModifier = i0.a_2.c(composer, iconCircleModifier)
            val iconBoxConstructor = H0.i_2.b
            composer.c0()
            if (composer.O) {
                composer.l(iconBoxConstructor)
            } else {
                composer.l0()
            }
            s_2.a0(composer, H0.i_2.e, iconBoxPolicy)
            s_2.a0(composer, H0.i_2.d, iconBoxLocals)
            val iconBoxSetKeyHash = H0.i_2.f
            if (composer.O || composer.M() != iconBoxKey) {
                c3.a_2.w(iconBoxKey, composer, iconBoxKey, iconBoxSetKeyHash)
            }
            s_2.a0(composer, H0.i_2.c, iconBoxModifier)

            // Warning icon, built once and cached
            var warningIcon = V4.d_2.c
            // V4.d_2.c is static, so a call that finds it null builds the icon and stores it, and
            // later calls reuse that object.
            if (warningIcon == null) {
                val builder = v0.e_2("Filled.Warning", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = U_2(v_2.b)
                val path = s0_2(2)
                path.j(1.0f, 21.0f)
                path.g(22.0f)
                path.h(12.0f, 2.0f)
                path.h(1.0f, 21.0f)
                path.c()
                path.j(13.0f, 18.0f)
                path.g(-2.0f)
                path.n(-2.0f)
                path.g(2.0f)
                path.n(2.0f)
                path.c()
                path.j(13.0f, 14.0f)
                path.g(-2.0f)
                path.n(-4.0f)
                path.g(2.0f)
                path.n(4.0f)
                path.c()
                v0.e_2.a(builder, path.a, fill)
                warningIcon = builder.b()
                V4.d_2.c = warningIcon
            }
            val white = v_2.e
            y0_2.b(
                warningIcon, "违停警报",
                androidx.compose.foundation.layout.d_2.j(baseModifier, if (compactDialog) 78f else 106f), white,
                composer, 3120, 0
            )
            // The first q(true) closes the icon box and the second closes the ring box, returning
            // to the column.
            composer.q(true)
            composer.q(true)
            // The compact gap reuses bannerPadding's 18; the regular gap is 30.
            A.d_2.b(
                composer,
                androidx.compose.foundation.layout.d_2.g(baseModifier, if (compactDialog) bannerPadding else 30f)
            )

            // Title with glow shadow
            val titleSize = if (compactDialog) V4.l.y(42) else V4.l.y(54)
            val titleWeight = V0.k_2.h
            val titleSpacing = V4.l.y(5)
            val glowColor = M_2.d(4294907671L)
            // The blur grows with pulse: 28 at 0, 37 at 0.5 and 46 at 1.
            val blurRadius = pulseState.value * 18.0f + 28.0f
            val shadow = Q(blurRadius, glowColor, 0L)
            z2_2.b(
                "违停预警", null, white, titleSize, titleWeight, null, titleSpacing, null, 0L, 0, false, 0, 0,
                O(0L, 0L, null, 0L, shadow, 0, 0L, 16769023), composer, 12779910, 0, 65362
            )
            A.d_2.b(
                composer,
                androidx.compose.foundation.layout.d_2.g(baseModifier, if (compactDialog) rowSpacing else 16f)
            )

            // Divider
            val dividerModifier = androidx.compose.foundation.layout.d_2.g(
                androidx.compose.foundation.layout.d_2.o(baseModifier, 480f), borderWidth
            )
            val transparent = v_2.i
            val dividerColors = arrayOf(
                v_2(transparent),
                v_2(M_2.d(4294909984L)),
                v_2(transparent)
            )
            A.v_2.a(
                androidx.compose.foundation.a_2.a(dividerModifier, K_2.b(U3.n_2.U(dividerColors)), null, 6),
                composer, 6
            )
            A.d_2.b(
                composer,
                androidx.compose.foundation.layout.d_2.g(baseModifier, if (compactDialog) rowSpacing else 16f)
            )

            // Message
            val messageColor = v_2.b(0.92f, white)
            val messageSize = if (compactDialog) V4.l.y(17) else V4.l.y(20)
            // Size and line height switch together, 17 with 24 or 20 with 29; the message breaks
            // into two lines at the newline.
            val messageLineHeight = V4.l.y(if (compactDialog) 24 else 29)
            z2_2.b(
                "检测到疑似违停通知\n请立即查看并及时处理",
                null, messageColor, messageSize, V0.k_2.e, null, 0L, b1.i_2(3), messageLineHeight, 0, false, 0, 0,
                null, composer, 196998, 0, 129490
            )
            A.d_2.b(
                composer,
                androidx.compose.foundation.layout.d_2.g(baseModifier, if (compactDialog) rowSpacing else 16f)
            )

            // Priority badge
            val badgeTextColor = M_2.d(4294915124L)
            val badgeTextSize = V4.l.y(13)
            val badgeSpacing = V4.l.y(3)
            // The badge modifier applies the border with corner 3, then the 0.85 background, then
            // 14 and 5 around the text.
            z2_2.b(
                "高优先级车辆提醒",
                androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.foundation.a_2.b(
                        f4.a_2.s(baseModifier, borderWidth, M_2.d(4290318866L), H.e_2.b(3f)),
                        v_2.b(0.85f, M_2.d(4281401344L)), rectangle
                    ),
                    14f, 5f
                ),
                badgeTextColor, badgeTextSize, null, null, badgeSpacing, null, 0L, 0, false, 0, 0, null, composer,
                12586374, 0, 130928
            )
            A.d_2.b(composer, H_2.a(1.0f))

            // Acknowledge button
            val buttonSized = androidx.compose.foundation.layout.d_2.g(
                androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.d_2.o(baseModifier, 460f), 1.0f
                ),
                if (compactDialog) 54f else 62f
            )
            val buttonBorderColor = v_2.b(0.9f, white)
            val buttonCorner = 6f
            val buttonModifier = f4.a_2.s(buttonSized, 2f, buttonBorderColor, H.e_2.b(buttonCorner))
            val buttonShape = H.e_2.b(buttonCorner)
            val buttonColors = S.r_2.a(v_2.b(0.92f, M_2.d(4289986578L)), white, composer, 12)
            val buttonContent = AlertComposables.acknowledgeButton
            // onDismiss is only forwarded here with buttonContent; this class never calls it
            // itself.
            M0_2.b(
                onDismiss, buttonModifier, false, buttonShape, buttonColors, null, null, null, buttonContent,
                composer, 805306368, 484
            )
            // The compact bottom gap reuses bannerCorner's 4; the regular one is 12.
            A.d_2.b(
                composer,
                androidx.compose.foundation.layout.d_2.g(baseModifier, if (compactDialog) bannerCorner else 12f)
            )
            // Closes the outer column.
            composer.q(true)
        }
    }
}
