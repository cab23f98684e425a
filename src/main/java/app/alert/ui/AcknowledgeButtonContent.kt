/*
 * Supplies the acknowledge button's content: when (changed and 0x11) equals 16 and composer.D() is
 * true it calls composer.R(), otherwise it passes the fixed label to z2_2.b.
 */
package app.alert.ui

import A.j0_2

import S.z2_2

import W.r_2

object AcknowledgeButtonContent : g4.e_2<j0_2, r_2, Int, Unit> {

    override fun b(scope: j0_2, composer: r_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.D()) {
            composer.R()
        } else {
            z2_2.b(
                "我已知晓", null, 0L, V4.l.y(20), V0.k_2.h, null, V4.l.y(4), null, 0L, 0, false, 0,
                0, null, composer, 12782598, 0, 130902
            )
        }
    }
}
