package vehicle.ui

import A.v_2
import C.L_2
import F4.ScrollAction
import S.y0_2
import W.r_2
import W.s_2
import app.sync.ThemeStyle
import f0.CardComposables
import p0.M_2
import p0.U_2
import s4.G_2
import t.y_2
import v0.u_2

/**
 * A round glass button that scrolls the list back to the top.
 */
class ScrollToTopButton(
    val scope: G_2,
    val onScrollToTop: L_2,
) : g4.e_2 {

    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as y_2
        val composer = p2 as r_2
        (p3 as Number).toInt()
        val modifierCompanion = i0.n_2.a
        val sizeModifier = androidx.compose.foundation.layout.d_2.j(modifierCompanion, 52f)
        val iconSize = 26f
        val padding = 10f
        val cornerRadius = 5f
        composer.Y(-2044849484)
        // The click lambda is rebuilt when the scope or the callback changes, or on the first
        // pass.
        val changed = composer.h(scope) or composer.f(onScrollToTop)
        var onClick = composer.M()
        if (changed || onClick === W.n_2.a) {
            onClick = ScrollAction(scope, 6, onScrollToTop)
            composer.i0(onClick)
        }
        val click = onClick as Function0<*>
        composer.q(false)
        val modifier = CardComposables.glassButton(
            sizeModifier,
            false,
            iconSize,
            padding,
            cornerRadius,
            click,
            composer,
            224646,
            97
        )
        val content = v_2.e(i0.b_2.e, false)
        val keyHash = composer.P
        val localMap = composer.m()
        val materialized = i0.a_2.c(composer, modifier)
        val constructor = H0.i_2.b
        composer.c0()
        if (composer.O) {
            composer.l(constructor)
        } else {
            composer.l0()
        }
        s_2.a0(composer, H0.i_2.e, content)
        s_2.a0(composer, H0.i_2.d, localMap)
        val setKeyHash = H0.i_2.f
        if (composer.O || composer.M() != keyHash) {
            c3.a_2.w(keyHash, composer, keyHash, setKeyHash)
        }
        s_2.a0(composer, H0.i_2.c, materialized)
        // Cached vector icon, built on first use
        var arrowIcon = android.support.v4.media.session.a_2.c
        // The arrow vector is created once and kept in a static field for later compositions.
        if (arrowIcon == null) {
            val builder = v0.e_2("Filled.KeyboardArrowUp", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fillType = v0.G_2.a
            val fill = U_2(p0.v_2.b)
            val nodes = ArrayList<Any>(32)
            nodes.add(v0.n_2(7.41f, 15.41f))
            nodes.add(v0.m_2(12.0f, 10.83f))
            nodes.add(u_2(4.59f, 4.58f))
            nodes.add(v0.m_2(18.0f, 14.0f))
            nodes.add(u_2(-6.0f, -6.0f))
            nodes.add(u_2(-6.0f, 6.0f))
            nodes.add(v0.j_2.c)
            v0.e_2.a(builder, nodes, fill)
            arrowIcon = builder.b()
            android.support.v4.media.session.a_2.c = arrowIcon
        }
        composer.Y(668794482)
        composer.Y(-742211783)
        val themeStyleLocal = f3.a_2.a
        val style = composer.k(themeStyleLocal)
        val glass = ThemeStyle.GLASS
        // Glass style with a non-default palette gets a fixed dark tint
        val glassWithPalette = style === glass && composer.k(f3.b_2.e) !== f3.b_2.b
        composer.q(false)
        val tint: Long
        // Tint priority: a fixed dark colour for the glass style with a non-default palette, then
        // a plain colour for the glass style, and otherwise the colour taken from the palette.
        if (glassWithPalette) {
            tint = M_2.d(4279308561L)
        } else {
            // Each branch opens its own group and closes it, so the slot structure stays
            // consistent whichever tint is chosen.
            composer.Y(668799481)
            val isGlass = composer.k(themeStyleLocal) === glass
            composer.q(false)
            if (isGlass) {
                tint = p0.v_2.e
            } else {
                composer.Y(-741948066)
                tint = (composer.k(f3.b_2.e) as f3.l).i
                composer.q(false)
            }
        }
        composer.q(false)
        y0_2.b(
            arrowIcon,
            "回到顶部",
            androidx.compose.foundation.layout.d_2.j(modifierCompanion, 24f),
            tint,
            composer,
            432,
            0
        )
        // Closes the box node that holds the icon.
        composer.q(true)
        return Unit
    }
}
