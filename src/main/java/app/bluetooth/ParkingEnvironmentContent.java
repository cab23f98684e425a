/*
 * One shared draw function that shows a fixed text through z2_2.b, or only calls R() when the flag
 * check matches.
 */
package app.bluetooth;

import S.z2_2;

public final class ParkingEnvironmentContent implements g4.d_2 {
    /**
     * The only instance DialogSingletons uses, as the content of confirmLambda.
     */
    public static final ParkingEnvironmentContent instance = new ParkingEnvironmentContent();

    public ParkingEnvironmentContent() {
    }

    @Override
    public final Object invoke(Object composer2, Object obj1) {
        W.r_2 $composer = (W.r_2) composer2;
        // Low two flag bits equal to 2 plus D() true skips drawing.
        if ((((Number) obj1).intValue() & 3) == 2 && $composer.D()) {
            $composer.R();
        } else {
            z2_2.b("\u505c\u8f66\u73af\u5883", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
