/*
 * Builds two screen bodies, selected by kind. Kind 0 lays out a widget picker. It has a header
 * with the onAction icon button and a title, a pager whose pages come from PagerContent, the
 * current item's title and description, and a confirm button. That button's action is a stored
 * DeferredAction of kind 0, which hands the current item to onConfirm. Any other kind wraps an
 * AlertCardContent, built from a style, a title, a message and onAction, in a container sized by
 * the fractions 0.95f and 0.85f.
 */
package app.screen

import A.E_2
import A.G_2
import A.c0_2
import A.v_2
import E.H_2
import F0.K_2
import Q0.O
import S.B2_2
import S.C2_2
import S.M0_2
import S.M_2
import S.P
import S.d2_2
import S.z2_2
import W.r0_2
import W.s_2
import app.alert.AlertCardContent
import app.alert.AlertStyle

class WidgetScreenContent2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val onAction: Function0<*>,
    val kind: Int
) : Function2<W.r_2, Int, Unit> {
    override fun invoke(r: W.r_2, ri: Int) {
        when (kind) {
            0 -> {
                // Returns early after r.R() when ri masked with 3 equals 2 and r.D() is true,
                // which skips the whole layout.
                if ((ri and 3) == 2 && r.D()) { r.R(); return }
                // first=pagerState, second=items, third=onConfirm
                val modifier = i0.n_2.a
                val fillWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val bottomSpacing = 20.0f
                val paddedStart = androidx.compose.foundation.layout.a_2.n(fillWidth, 0f, 0f, 0f, bottomSpacing, 7)
                val bottomAlignmentKey = i0.b_2.n
                val pagerState = first as H_2
                val items = second as List<*>
                // first, second and third must be an H_2, a List and a Function1, or these casts
                // throw when this runs.
                val onConfirm = third as Function1<*, *>

                // column node
                val rowLayout: G_2 = E_2.a(A.o_2.c, bottomAlignmentKey, r, 48)
                val columnHash = r.P
                val localPoster: r0_2 = r.m()
                val layoutModifier = i0.a_2.c(r, paddedStart)
                val constructor = H0.i_2.b
                r.c0()
                // Uses r.l(constructor) when r.O is true and r.l0() otherwise; the measure policy,
                // locals and modifier are then written in that order through s_2.a0.
                if (r.O) r.l(constructor) else r.l0()
                val setMeasurePolicy = H0.i_2.e
                s_2.a0(r, setMeasurePolicy, rowLayout)
                val setLocals = H0.i_2.d
                s_2.a0(r, setLocals, localPoster)
                val setHash = H0.i_2.f
                // The hash goes through c3.a_2.w only when r.O is true or r.M() differs from
                // columnHash, so an unchanged value is not written again.
                if (r.O || r.M() != columnHash) {
                    c3.a_2.w(columnHash, r, columnHash, setHash)
                }
                val setModifier = H0.i_2.c
                s_2.a0(r, setModifier, layoutModifier)

                // header box
                val boxWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val boxPadding = 8.0f
                val paddedBox = androidx.compose.foundation.layout.a_2.k(boxWidth, boxPadding, boxPadding)
                val boxLayout: K_2 = v_2.e(i0.b_2.a, false)
                val boxHash = r.P
                val boxLocals: r0_2 = r.m()
                val boxModifier = i0.a_2.c(r, paddedBox)
                r.c0()
                // The header box repeats the column's order of steps, with its own layout, locals,
                // hash and modifier.
                if (r.O) r.l(constructor) else r.l0()
                s_2.a0(r, setMeasurePolicy, boxLayout)
                s_2.a0(r, setLocals, boxLocals)
                if (r.O || r.M() != boxHash) {
                    c3.a_2.w(boxHash, r, boxHash, setHash)
                }
                s_2.a0(r, setModifier, boxModifier)
                M0_2.e(onAction, null, false, null, WidgetPickerSingletons.iconButtonContent, r, 196608, 30)
                val titleStyle: O = (r.k(C2_2.a) as B2_2).h
                z2_2.b(
                    "\u6dfb\u52a0\u7ec4\u4ef6",
                    androidx.compose.foundation.layout.b_2.a.a(modifier, i0.b_2.e),
                    0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, r, 6, 0, 65532
                )
                r.q(true)

                // pager
                val pagerHeight = androidx.compose.foundation.layout.d_2.g(modifier, 200.0f)
                val contentPadding: c0_2 = androidx.compose.foundation.layout.a_2.a(48.0f, 0.0f, 2)
                // PagerContent kind 0 gets the same pagerState and items, so each page's scale and
                // image follow the state that the text below also reads.
                val pageContent = e0.b_2.c(1834198792, PagerContent(pagerState, 0, items), r)
                j4.a_2.g(12, 197040, 8152, contentPadding, null, null, pagerState, r, pageContent, null, pagerHeight, null, null, false)
                A.d_2.b(r, androidx.compose.foundation.layout.d_2.g(modifier, 16.0f))

                // title and description of the current page
                r.Y(-442297696)
                // The text block is skipped for an empty list. Otherwise the entry at
                // pagerState.j() must be a WidgetItem, and an index outside the list throws.
                if (!items.isEmpty()) {
                    val item = items[pagerState.j()] as WidgetItem
                    z2_2.b(item.title, null, 0L, V4.l.y(18), V0.k_2.g, null, 0L, null, 0L, 0, false, 0, 0, null, r, 199680, 0, 131030)
                    val descriptionSize = V4.l.y(13)
                    val descriptionColor = (r.k(P.a) as M_2).s
                    z2_2.b(
                        item.description,
                        androidx.compose.foundation.layout.a_2.l(modifier, 24.0f, 0.0f, 2),
                        descriptionColor, descriptionSize, null, null, 0L, b1.i_2(3), 0L, 0, false, 0, 0, null, r, 3120, 0, 130544
                    )
                }
                r.q(false)
                A.d_2.b(r, androidx.compose.foundation.layout.d_2.g(modifier, bottomSpacing))

                // confirm button
                r.Y(-442278643)
                // The checks are joined with or rather than ||, so all three run every time. The
                // action is rebuilt when any of onConfirm, items or pagerState reports a change.
                val changed = r.f(onConfirm) or r.h(items) or r.f(pagerState)
                var remembered = r.M()
                if (changed || remembered === W.n_2.a) {
                    // When invoked, kind 0 of DeferredAction calls onConfirm with the item at the
                    // pager's index read at that moment, not at build time.
                    remembered = DeferredAction(onConfirm, items, pagerState, 0)
                    r.i0(remembered)
                }
                r.q(false)
                M0_2.b(
                    remembered as Function0<*>,
                    androidx.compose.foundation.layout.d_2.g(
                        androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 24.0f, 0.0f, 2),
                        50.0f
                    ),
                    false, H.e_2.b(25), null, null, null, null, WidgetPickerSingletons.buttonContent, r, 805306416, 500
                )
                r.q(true)
            }

            else -> {
                // The same early return as kind 0, so nothing is composed when the check holds.
                if ((ri and 3) == 2 && r.D()) { r.R(); return }
                // first=style, second=title, third=message
                val widthMod = androidx.compose.foundation.layout.d_2.e(i0.n_2.a, 0.95f)
                val posterSize = androidx.compose.foundation.layout.d_2.c(widthMod, 0.85f)
                val shapeSpec = H.e_2.b(16)
                // first must be an AlertStyle and second and third Strings; the style's
                // containerColor goes to d2_2.a together with the shape from H.e_2.b(16).
                val style = first as AlertStyle
                val colorsSpec = style.containerColor

                // compose inner content lambda
                val bColored = e0.b_2.c(-2084972903, AlertCardContent(second as String, style, third as String, onAction), r)
                d2_2.a(posterSize, shapeSpec, colorsSpec, 0L, 0f, 0f, bColored, r, 12582918, 120)
            }
        }
    }
}
