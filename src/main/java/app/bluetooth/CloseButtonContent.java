/*
 * Holds three shared instances of a two-argument draw function, selected by k$switch. Cases 0 and
 * 1 call S.y0_2.b with j4.a_2.E() and a fixed text, while any other value draws a different fixed
 * text through z2_2.b. Each branch can instead just call R() when the flag check below matches.
 */
package app.bluetooth;

import S.z2_2;

public final class CloseButtonContent implements g4.d_2 {
    /**
     * FIRST and SECOND behave identically because cases 0 and 1 run the same code. THIRD reaches
     * the default branch.
     */
    public static final CloseButtonContent FIRST = new CloseButtonContent(0);
    public static final CloseButtonContent SECOND = new CloseButtonContent(1);
    public static final CloseButtonContent THIRD = new CloseButtonContent(2);

    public final int k$switch;

    public CloseButtonContent(int k$switch) {
        this.k$switch = k$switch;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (k$switch) {
            case 0:
            {
                W.r_2 $composer = (W.r_2) obj;
                // When the low two bits of the flag argument equal 2 and $composer.D() is true,
                // only R() is called and nothing is drawn.
                if ((((Number) obj2).intValue() & 3) == 2 && $composer.D()) {
                    $composer.R();
                } else {
                    S.y0_2.b(j4.a_2.E(), "\u5173\u95ed", null, p0.v_2.e, $composer, 3120, 4);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1:
            {
                W.r_2 $composer = (W.r_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && $composer.D()) {
                    $composer.R();
                } else {
                    S.y0_2.b(j4.a_2.E(), "\u5173\u95ed", null, p0.v_2.e, $composer, 3120, 4);
                }
                return kotlin.Unit.INSTANCE;
            }
            default:
            {
                W.r_2 $composer = (W.r_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && $composer.D()) {
                    $composer.R();
                } else {
                    // Reached for every k$switch other than 0 and 1, which includes THIRD.
                    z2_2.b("\u4e00\u952e\u5907\u8f66", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
