package app.bluetooth;

import java.util.List;

import app.control.VehicleControlViewModel;

/**
 * k$switch 0 draws the electricity records screen, any other value the fuel records screen, with
 * the same arguments.
 */
public final class ExpandableCardContent implements g4.d_2 {
    public final int k$switch;
    public final i0.q_2 $modifier;
    public final List $alertSettings;
    public final g4.b_2 $onSettingChange;
    public final VehicleControlViewModel $viewModel;
    public final int $$changed;

    public ExpandableCardContent(i0.q_2 modifier, List alertSettings, g4.b_2 onSettingChange, VehicleControlViewModel viewModel, int $changed, int k$switch) {
        this.k$switch = k$switch;
        this.$modifier = modifier;
        this.$alertSettings = alertSettings;
        this.$onSettingChange = onSettingChange;
        this.$viewModel = viewModel;
        this.$$changed = $changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.k$switch) {
            case 0: {
                W.r_2 $composer = (W.r_2) obj;
                // Or-ing 1 sets the lowest changed bit before forwarding.
                int changedFlags = W.s_2.g0(this.$$changed | 1);
                ElectricityScreens.RecordsContent(this.$modifier, this.$alertSettings, this.$onSettingChange, this.$viewModel, $composer, changedFlags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                W.r_2 $composer = (W.r_2) obj;
                int changedFlags = W.s_2.g0(this.$$changed | 1);
                FuelRecordScreensKt.FuelRecordsScreen(this.$modifier, this.$alertSettings, this.$onSettingChange, this.$viewModel, $composer, changedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
