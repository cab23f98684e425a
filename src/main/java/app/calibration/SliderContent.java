/*
 * Captures a slider's position, current value, optional step count, count and HyperColors and,
 * when invoked with a composer, forwards them in that order to PanelRenderer.renderSlider. The
 * flags are always updateChangedFlags(1).
 */
package app.calibration;

import kotlin.Unit;

import app.ui.viewmodel.PanelRenderer;
import app.ui.runtime.Composer;
import app.ui.runtime.ComposerUtils;
import app.ui.theme.HyperColors;
import app.util.functions.SuspendFunction2;
import app.vehicle.lock.VehicleState2;

public final class SliderContent implements SuspendFunction2 {
    public final VehicleState2 position;
    public final float value;
    /**
     * steps is a boxed Integer and can be null, while count is a primitive int.
     */
    public final Integer steps;
    public final int count;
    public final HyperColors state;

    public SliderContent(VehicleState2 position, float value, Integer steps, int count, HyperColors state, int changed) {
        this.position = position;
        this.value = value;
        this.steps = steps;
        this.count = count;
        this.state = state;
    }

    /**
     * The second argument must be an Integer or the cast throws; its value is not forwarded.
     */
    @Override // app.util.functions.SuspendFunction2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        PanelRenderer.renderSlider(this.position, this.value, this.steps, this.count, this.state, (Composer) composer, ComposerUtils.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
