/*
 * Captures the eleven inputs of a lock panel (position, two lock commands, mode, title, enabled
 * flag and five callbacks) and, when invoked with a composer, forwards them in order to
 * PanelRenderer.render. The flags sent through updateChangedFlags are a fixed constant, the same
 * one LockPositionContent uses, so both classes render identically for identical inputs.
 */
package app.calibration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ui.viewmodel.PanelRenderer;
import app.ui.runtime.Composer;
import app.ui.runtime.ComposerUtils;
import app.util.functions.SuspendFunction2;
import app.vehicle.lock.LockCommand;
import app.vehicle.lock.LockMode;
import app.vehicle.lock.VehicleState2;

public final class LockPositionPanel implements SuspendFunction2 {
    public final VehicleState2 position;
    public final LockCommand onLock;
    public final LockCommand onUnlock;
    public final LockMode mode;
    public final String title;
    public final boolean enabled;
    public final Function0 onClick;
    public final Function0 onShow;
    public final Function0 onHide;
    public final Function0 onStart;
    public final Function0 onEnd;

    /**
     * The trailing changed argument is not stored; invoke always sends the fixed constant.
     */
    public LockPositionPanel(VehicleState2 position, LockCommand onLock, LockCommand onUnlock, LockMode mode, String title, boolean enabled, Function0 onClick, Function0 onShow, Function0 onHide, Function0 onStart, Function0 onEnd, int changed) {
        this.position = position;
        this.onLock = onLock;
        this.onUnlock = onUnlock;
        this.mode = mode;
        this.title = title;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onShow = onShow;
        this.onHide = onHide;
        this.onStart = onStart;
        this.onEnd = onEnd;
    }

    /**
     * The second argument must be an Integer or the cast throws; its value is not forwarded.
     */
    @Override // app.util.functions.SuspendFunction2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        PanelRenderer.render(this.position, this.onLock, this.onUnlock, this.mode, this.title, this.enabled, this.onClick, this.onShow, this.onHide, this.onStart, this.onEnd, (Composer) composer, ComposerUtils.updateChangedFlags(114819073));
        return Unit.INSTANCE;
    }
}
