/*
 * Draws the "Filled.KeyboardBackspace" vector through y0_2.b. The vector is built only while
 * TyreGaugeBinder.keyboardBackspaceIcon is null and is then stored there, so later calls, and any
 * other code that reads that property, get the same object. The skip test comes first and returns
 * before the cache is touched.
 */
package app.screen

import S.y0_2
import W.r_2
import W.s0_2
import app.gauge.TyreGaugeBinder
import p0.U_2
import p0.v_2
import v0.e_2

object KeyboardBackspaceIcon : g4.d_2<r_2, Int, Unit> {
    override fun invoke(composer: r_2, changed: Int) {
        // nothing changed and the composer may skip this group
        if ((changed and 3) == 2 && composer.D()) {
            composer.R()
            return
        }
        var _storage = TyreGaugeBinder.keyboardBackspaceIcon

        // A cached vector is drawn at once and the method returns, so the path code below runs
        // only when nothing is stored yet.
        if (_storage != null) { y0_2.b(_storage, null, null, 0L, composer, 48, 12); return }
        val builder = e_2("Filled.KeyboardBackspace", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val brush = U_2(v_2.b)
        val pathBuilder = s0_2(2)
        pathBuilder.j(21.0f, 11.0f)
        pathBuilder.f(6.83f)
        pathBuilder.i(3.58f, -3.59f)
        pathBuilder.h(9.0f, 6.0f)
        pathBuilder.i(-6.0f, 6.0f)
        pathBuilder.i(6.0f, 6.0f)
        pathBuilder.i(1.41f, -1.41f)
        pathBuilder.h(6.83f, 13.0f)
        pathBuilder.f(21.0f)
        pathBuilder.c()
        e_2.a(builder, pathBuilder.a, brush)
        _storage = builder.b()
        TyreGaugeBinder.keyboardBackspaceIcon = _storage

        y0_2.b(_storage, null, null, 0L, composer, 48, 12)
    }
}
