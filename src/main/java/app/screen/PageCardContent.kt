/*
 * Draws the preview image of items[index], loaded from its imageRes, with 8.0f passed to the
 * modifier builder. It skips drawing and calls composer.R() when i masked with 0x11 equals 16 and
 * composer.D() is true.
 */
package app.screen

import A.H_2

class PageCardContent(val index: Int, val items: List<WidgetItem>) : Function3<H_2, W.r_2, Int, Unit> {
    override fun invoke(scope: H_2, composer: W.r_2, i: Int) {
        if ((i and 0x11) == 16 && composer.D()) {
            composer.R()
            return
        }

        val paintless = G2.g_2.R(items[index].imageRes, 0, composer)
        val modifier = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.layout.d_2.c, 8.0f)
        f0.b_2.b(paintless, null, modifier, null, F0.j_2.b, 0.0f, null, composer, 25008, 104)
    }
}
