/*
 * Supplies the content for two slots, chosen by kind. Kind 0 draws one pager page as a card that
 * shrinks with its distance from the current page, reusing a stored LayerStateUpdater unless the
 * scale changed. Any other kind draws a switch setting screen whose value is the Boolean held in
 * state; it reuses a stored NavAction and a stored StateUpdateAction unless their keys changed.
 * owner and state change type with kind: an H_2 and a List for kind 0, an I_2 and an e0_2
 * otherwise.
 */
package app.screen

import E.B_2
import E.H_2
import S.M0_2
import W.e0_2
import W.f0_2
import app.nav.NavAction
import app.nav.StateUpdateAction
import app.settings.SwitchSettingScreen
import h2.I_2

class PagerContent(val owner: Any?, val kind: Int, val state: Any?) :
    Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            0 -> {
                // (pagerScope, page, composer, changed)
                val pb = p1 as B_2
                val pageIndex = (p2 as Number).toInt()
                val br = p3 as W.r_2
                val pagerState = owner as H_2
                val pageDistance = (pagerState.j() - pageIndex).toFloat()
                val positionOffset = pagerState.c.c.d()
                // pages shrink the further they are from the current one
                val scale = 1.0f - (Math.abs(positionOffset + pageDistance) * 0.12f).coerceIn(0.0f, 1.0f)
                val shape = H.e_2.b(16)
                val modifier = androidx.compose.foundation.layout.d_2.c
                br.Y(-1565484984)
                val composed = br.c(scale)
                var remembered = br.M()
                // A new updater is built only when br.c(scale) reports true or the stored value is
                // W.n_2.a; otherwise the earlier instance is reused.
                if (composed || remembered === W.n_2.a) {
                    val positionScaleUpdater = LayerStateUpdater(0, scale)
                    br.i0(positionScaleUpdater)
                    remembered = positionScaleUpdater
                }
                br.q(false)
                // The updater is applied to the base modifier to give the card's modifier. The
                // page index and the item list go to PageCardContent, which looks up the image.
                val graphicsLayer = androidx.compose.ui.graphics.a_2.a(modifier, remembered as Function1<Any?, Any?>)
                // build card using shape
                M0_2.c(
                    graphicsLayer,
                    shape,
                    null,
                    null,
                    e0.b_2.c(-649442694, PageCardContent(pageIndex, state as List<WidgetItem>), br),
                    br,
                    196608
                )
                return Unit
            }

            else -> {
                // (animatedScope, backStackEntry, composer, changed)
                p1 as t.h_2
                p2 as h2.m_2
                val br = p3 as W.r_2
                val empty: f0_2 = W.n_2.a
                val listState = state as e0_2
                val rawValue = listState.getValue() as Boolean

                br.Y(-85737886)
                val pagerValue = owner as I_2
                val key1 = br.h(pagerValue)
                var rememberedFunction = br.M()
                // NavAction is rebuilt only when br.h(pagerValue) is true or the stored value is
                // the one held in empty.
                if (key1 || rememberedFunction === empty) {
                    rememberedFunction = NavAction(pagerValue, 0)
                    br.i0(rememberedFunction)
                }
                val callback = rememberedFunction as Function0<*>
                br.q(false)

                br.Y(-85739681)
                val key2 = br.f(listState)
                var rememberedLambda = br.M()
                // The same check keyed on listState, so the StateUpdateAction stays bound to the
                // state object that is currently passed in.
                if (key2 || rememberedLambda === empty) {
                    rememberedLambda = StateUpdateAction(listState, 0)
                    br.i0(rememberedLambda)
                }
                val onValueChange = rememberedLambda as Function1<*, *>
                br.q(false)

                // The switch shows the Boolean read from listState during this call, and
                // onValueChange writes back through the action bound to that same listState.
                SwitchSettingScreen.render(null, callback, rawValue, onValueChange, br, 0)
                return Unit
            }
        }
    }
}
