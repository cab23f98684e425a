/*
 * Replays AlertsKt.Section with the stored settings and two callbacks, using the composer from the
 * first argument. The second argument is ignored. Flags always come from W.s_2.g0(385).
 */
package app.bluetooth;

import app.control.SentinelUiState;
import app.sentinel.AlertsKt;

public final class ControlSectionContent implements g4.d_2 {
    public final int k$switch;
    public final SentinelUiState $settings;
    public final g4.b_2 $viewModel;
    public final g4.b_2 $screenBorderAlerts;

    /**
     * Of the five parameters, only k$switch and the three Section arguments are kept.
     */
    public ControlSectionContent(SentinelUiState settings, g4.b_2 viewModel, g4.b_2 screenBorderAlerts, int changed, int k$switch) {
        this.k$switch = k$switch;
        this.$settings = settings;
        this.$viewModel = viewModel;
        this.$screenBorderAlerts = screenBorderAlerts;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches are identical, so k$switch has no effect on the output.
        switch (this.k$switch) {
            case 0: {
                W.r_2 $composer = (W.r_2) obj;
                // The constant 385 is fed to g0 in each branch, independent of the constructor's
                // changed value.
                int changedFlags = W.s_2.g0(385);
                AlertsKt.Section(this.$settings, this.$viewModel, this.$screenBorderAlerts, $composer, changedFlags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                W.r_2 $composer = (W.r_2) obj;
                int changedFlags = W.s_2.g0(385);
                AlertsKt.Section(this.$settings, this.$viewModel, this.$screenBorderAlerts, $composer, changedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
