/*
 * Shows a running or stopped status label whose text and colour both follow one boolean, or only
 * calls R() when the flag check matches.
 */
package app.bluetooth;

import S.B2_2;
import S.C2_2;
import S.z2_2;

public final class RunningStatusContent implements g4.d_2 {
    public final boolean $isRunning;
    /**
     * Supplies activeColor and inactiveColor for the label.
     */
    public final ElectricityUiState $style;

    public RunningStatusContent(boolean isRunning, ElectricityUiState state) {
        this.$isRunning = isRunning;
        this.$style = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        W.r_2 $composer = (W.r_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && $composer.D()) {
            $composer.R();
        } else {
            // The same $isRunning flag picks both the text and the colour, so the two always
            // agree.
            String text = this.$isRunning ? "运行中" : "已关闭";
            long color = this.$isRunning ? this.$style.activeColor : this.$style.inactiveColor;
            // The text style is read through $composer.k(C2_2.a) and cast to B2_2. Its n field is
            // used.
            Q0.O textStyle = ((B2_2) $composer.k(C2_2.a)).n;
            // Flag 48 and mask 65528 go to z2_2.b as given, alongside the text, modifier, colour
            // and style.
            z2_2.b(text, androidx.compose.foundation.layout.a_2.k(i0.n_2.a, 10, 3), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, $composer, 48, 0, 65528);
        }
        return kotlin.Unit.INSTANCE;
    }
}
