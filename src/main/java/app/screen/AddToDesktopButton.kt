/*
 * Shows the fixed text 添加到桌面 through z2_2.b, unless the changed bits and composer.D() lead it to
 * call composer.R() instead.
 */
package app.screen

import A.j0_2
import S.z2_2
import W.r_2

object AddToDesktopButton : g4.e_2<j0_2, r_2, Int, Unit> {
    override fun b(scope: j0_2, composer: r_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.D()) {
            composer.R()
        } else {
            z2_2.b("添加到桌面", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
        }
    }
}
