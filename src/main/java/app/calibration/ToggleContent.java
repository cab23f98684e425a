/*
 * Captures a ThemeModeOption, an enabled flag and a toggle callback and, when invoked with a
 * composer, forwards them to SurfaceKt.renderToggle. The flags are always updateChangedFlags(1),
 * and the constructor's changed argument is not kept.
 */
package app.calibration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.sync.ThemeModeOption;
import app.ui.runtime.Composer;
import app.ui.runtime.ComposerUtils;
import app.ui.theme.SurfaceKt;
import app.util.functions.SuspendFunction2;

public final class ToggleContent implements SuspendFunction2 {
    public final ThemeModeOption settings;
    public final boolean enabled;
    public final Function0 onToggle;

    public ToggleContent(ThemeModeOption settings, boolean enabled, Function0 onToggle, int changed) {
        this.settings = settings;
        this.enabled = enabled;
        this.onToggle = onToggle;
    }

    /**
     * invoke calls getClass on the Integer-cast second argument, so null or a non-Integer throws
     * before rendering.
     */
    @Override // app.util.functions.SuspendFunction2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        SurfaceKt.renderToggle(this.settings, this.enabled, this.onToggle, (Composer) composer, ComposerUtils.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
