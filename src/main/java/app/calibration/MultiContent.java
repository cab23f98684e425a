/*
 * Renders one of two pieces of content, chosen by kind, from five shared object slots. Kind 0
 * passes a ServiceBinder, an ActionCallback and three Function0 callbacks to MathUtils.compose.
 * Every other kind passes a ComposeModifier and four Integers to VehicleStatusPanels.RangeSummary.
 * Both branches send updateChangedFlags(1), whatever the constructor's changed argument was.
 */
package app.calibration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.auth.session.ServiceBinder;
import app.bluetooth.VehicleStatusPanels;
import app.ui.modifier.ComposeModifier;
import app.ui.runtime.Composer;
import app.ui.runtime.ComposerUtils;
import app.ui.theme.MathUtils;
import app.util.functions.ActionCallback;
import app.util.functions.SuspendFunction2;

public final class MultiContent implements SuspendFunction2 {
    public final int kind;
    public final Object source;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * changed is not stored. The caller must fill the slots to match kind, or invoke throws
     * ClassCastException.
     */
    public MultiContent(Object source, Object first, Object second, Object third, Object fourth, int changed, int kind) {
        this.kind = kind;
        this.source = source;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * invoke calls getClass on the Integer-cast second argument, so null throws
     * NullPointerException and other types throw ClassCastException.
     */
    @Override // app.util.functions.SuspendFunction2
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                ServiceBinder binder = (ServiceBinder) this.source;
                ActionCallback onResult = (ActionCallback) this.first;
                Function0 onFirst = (Function0) this.second;
                Function0 onSecond = (Function0) this.third;
                Function0 onThird = (Function0) this.fourth;
                ((Integer) changed).getClass();
                MathUtils.compose(binder, onResult, onFirst, onSecond, onThird, (Composer) composer, ComposerUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                // Outside kind 0 the slots are read as a modifier followed by four Integer values,
                // in slot order first to fourth.
                ComposeModifier modifier = (ComposeModifier) this.source;
                Integer firstValue = (Integer) this.first;
                Integer secondValue = (Integer) this.second;
                Integer thirdValue = (Integer) this.third;
                Integer fourthValue = (Integer) this.fourth;
                ((Integer) changed).getClass();
                VehicleStatusPanels.RangeSummary(modifier, firstValue, secondValue, thirdValue, fourthValue, (Composer) composer, ComposerUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
