package app.bluetooth;

import java.util.List;

import kotlin.jvm.functions.Function0;

import app.control.VehicleControlViewModel;

/**
 * Adapter that redraws the record edit dialog with captured arguments.
 */
public final class CardContent implements g4.d_2 {
    public final Function0 $onDismiss;
    public final g4.b_2 $onSave;
    public final g4.b_2 $payment;
    public final List $fields;
    public final VehicleControlViewModel $style;
    public final int $$changed;

    public CardContent(Function0 onDismiss, g4.b_2 onSave, g4.b_2 payment, List fields, VehicleControlViewModel style, int $changed) {
        this.$onDismiss = onDismiss;
        this.$onSave = onSave;
        this.$payment = payment;
        this.$fields = fields;
        this.$style = style;
        this.$$changed = $changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        W.r_2 $composer = (W.r_2) obj;
        // Or-ing 1 sets the lowest bit of the stored flags before forwarding.
        int changedFlags = W.s_2.g0(this.$$changed | 1);
        ElectricityScreens.RecordEditDialog(this.$onDismiss, this.$onSave, this.$payment, this.$fields, this.$style, $composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
