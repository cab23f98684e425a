/*
 * Replays a call to ElectricityScreensKt.RecordEditDialog with the dismiss, save and payment
 * callbacks, the field list and the style object captured at construction. The first argument of
 * invoke is the androidx Composer; the second is ignored and Unit is returned.
 */
package app.bluetooth;

import java.util.List;

import kotlin.jvm.functions.Function0;

import app.control.VehicleLoader;

public final class CardContent implements kotlin.jvm.functions.Function2 {
    public final Function0 $onDismiss;
    public final kotlin.jvm.functions.Function1 $onSave;
    public final kotlin.jvm.functions.Function1 $payment;
    public final List $fields;
    /**
     * Typed as VehicleLoader and passed unchanged in the style position of RecordEditDialog.
     */
    public final VehicleLoader $style;
    public final int $$changed;

    public CardContent(Function0 onDismiss, kotlin.jvm.functions.Function1 onSave, kotlin.jvm.functions.Function1 payment, List fields, VehicleLoader style, int $changed) {
        this.$onDismiss = onDismiss;
        this.$onSave = onSave;
        this.$payment = payment;
        this.$fields = fields;
        this.$style = style;
        this.$$changed = $changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj;
        // Ors bit 1 into the stored $$changed before updateChangedFlags, so the dialog's flags
        // derive from the original call.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ElectricityScreensKt.RecordEditDialog(this.$onDismiss, this.$onSave, this.$payment, this.$fields, this.$style, $composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
