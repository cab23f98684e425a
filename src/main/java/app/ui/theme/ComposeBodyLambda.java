/*
 * Packs a call to one of four composable functions, together with its two arguments and a changed
 * value, into one d_2 object that can be invoked later with a composer. The classId chosen at
 * construction picks the target inside invoke. first and second are cast to that target's
 * parameter types, and on every call the stored changed value is ORed with 1 and passed through
 * s_2.g0.
 */
package app.ui.theme;

import app.control.ControlViewModel;
import app.control.SentinelViewModel;
import app.sync.ThemeStyle;
import app.ui.alerts.AlertsKt;
import app.ui.viewmodel.PanelRenderer;

import com.my.mg.feature.vehicle.data.model.VehicleState;
import com.my.mg.feature.vehicle.data.model.VehicleValue;

import e0.a_2;
import g4.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import W.r_2;
import W.s_2;

public final class ComposeBodyLambda implements d_2 {

    public final int classId;
    public final Object first;
    public final Object second;
    public final int changed;

    /**
     * Parameter order differs from field order: changed comes first and classId second, so callers
     * must not swap the two ints.
     */
    public ComposeBodyLambda(int changed, int classId, Object first, Object second) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Ids 0 to 2 pick explicit targets; any other value, including negatives, falls to the
        // default branch. If first and second do not have the types that classId expects, the cast
        // throws ClassCastException.
        switch (this.classId) {
            case 0:
                // In every branch the flags argument is only cast to Integer and its value is then
                // discarded; a null or non-Integer value still throws before the target is called.
                r_2 composer = (r_2) composerArg;
                ((Integer) flagsArg).getClass();
                DecayCurves.apply(
                        (ThemeStyle) this.first,
                        (a_2) this.second,
                        composer,
                        s_2.g0(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                r_2 composer2 = (r_2) composerArg;
                ((Integer) flagsArg).intValue();
                PanelRenderer.render(
                        (SentinelViewModel) this.first,
                        (Function0) this.second,
                        composer2,
                        s_2.g0(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                r_2 composer3 = (r_2) composerArg;
                ((Integer) flagsArg).intValue();
                AlertsKt.showAlerts(
                        (ControlViewModel) this.first,
                        (Function0) this.second,
                        composer3,
                        s_2.g0(this.changed | 1));
                return Unit.INSTANCE;
            default:
                r_2 composer4 = (r_2) composerArg;
                ((Integer) flagsArg).getClass();
                RecordSaveEffect.save(
                        (VehicleValue) this.first,
                        (VehicleState) this.second,
                        composer4,
                        s_2.g0(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
