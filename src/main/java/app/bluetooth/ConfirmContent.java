/*
 * Two shared two-argument draw functions that each show one fixed text through z2_2.b. FIRST uses
 * case 0 and SECOND uses the default branch. Both call only R() when the low two bits of the flag
 * argument are 2 and $composer.D() is true.
 */
package app.bluetooth;

import S.z2_2;

public final class ConfirmContent implements g4.d_2 {
    /**
     * Only 0 selects case 0; SECOND and any other value fall to the default branch, which shows
     * the longer text.
     */
    public static final ConfirmContent FIRST = new ConfirmContent(0);
    public static final ConfirmContent SECOND = new ConfirmContent(1);

    public final int k$switch;

    public ConfirmContent(int k$switch) {
        this.k$switch = k$switch;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (k$switch) {
            case 0:
            {
                W.r_2 $composer = (W.r_2) obj;
                // Flag bits 0–1 equal to 2 together with D() true means that only R() runs.
                if ((((Number) obj2).intValue() & 3) == 2 && $composer.D()) {
                    $composer.R();
                } else {
                    z2_2.b("\u544a\u8b66\u5217\u8868", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            default:
            {
                W.r_2 $composer = (W.r_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && $composer.D()) {
                    $composer.R();
                } else {
                    // The long literal is passed as the first argument; the other arguments match
                    // case 0.
                    z2_2.b("\u786e\u8ba4\u5f00\u542f\u4e00\u952e\u5907\u8f66\u5417\uff1f\u5c06\u6309\u7167\u9ed8\u8ba4\u9884\u6848\u6267\u884c\u7a7a\u8c03\u3001\u5ea7\u6905\u7b49\u63a7\u5236",
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
