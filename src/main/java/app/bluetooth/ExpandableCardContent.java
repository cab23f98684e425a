/*
 * Replays one of two record screens with the same four stored arguments, using the androidx
 * Composer given as the first argument. The second argument is ignored. k$switch picks the screen:
 * 0 gives ElectricityScreensKt.RecordsContent, and any other value gives
 * FuelRecordsScreensKtKt.FuelRecordsScreen.
 */
package app.bluetooth;

import java.util.List;

import app.control.VehicleLoader;

public final class ExpandableCardContent implements kotlin.jvm.functions.Function2 {
    /**
     * Only 0 selects RecordsContent; every other value falls to the default branch.
     */
    public final int k$switch;
    public final androidx.compose.ui.Modifier $modifier;
    /**
     * Passed as the second positional argument to either screen, whatever the field name suggests.
     */
    public final List $alertSettings;
    public final kotlin.jvm.functions.Function1 $onSettingChange;
    public final VehicleLoader $viewModel;
    public final int $$changed;

    /**
     * $changed is kept for the flag computation, and k$switch is taken last.
     */
    public ExpandableCardContent(androidx.compose.ui.Modifier modifier, List alertSettings, kotlin.jvm.functions.Function1 onSettingChange, VehicleLoader viewModel, int $changed, int k$switch) {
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
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj;
                // Both branches or 1 into $$changed before updateChangedFlags, so the target
                // screen's flags derive from the original call.
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ElectricityScreensKt.RecordsContent(this.$modifier, this.$alertSettings, this.$onSettingChange, this.$viewModel, $composer, changedFlags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj;
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                FuelRecordScreensKtKt.FuelRecordsScreen(this.$modifier, this.$alertSettings, this.$onSettingChange, this.$viewModel, $composer, changedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
