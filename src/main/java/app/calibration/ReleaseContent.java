/*
 * Captures a GiteeRelease with its enabled flag, progress, download and cancel callbacks and
 * visibility, and forwards them in that order to ResultUtils.renderRelease when invoked with a
 * composer. The flags are always the fixed updateChangedFlags(24577), and the constructor's
 * changed argument is not stored.
 */
package app.calibration;

import com.my.mg.core.network.model.GiteeRelease;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ui.runtime.Composer;
import app.ui.runtime.ComposerUtils;
import app.ui.util.ResultUtils;
import app.util.functions.SuspendFunction2;

public final class ReleaseContent implements SuspendFunction2 {
    public final GiteeRelease release;
    public final boolean enabled;
    public final float progress;
    public final Function0 onDownload;
    public final Function0 onCancel;
    public final boolean visible;

    public ReleaseContent(GiteeRelease release, boolean enabled, float progress, Function0 onDownload, Function0 onCancel, boolean visible, int changed) {
        this.release = release;
        this.enabled = enabled;
        this.progress = progress;
        this.onDownload = onDownload;
        this.onCancel = onCancel;
        this.visible = visible;
    }

    /**
     * invoke calls getClass on the Integer-cast second argument, so null or a non-Integer throws
     * before rendering.
     */
    @Override // app.util.functions.SuspendFunction2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        ResultUtils.renderRelease(this.release, this.enabled, this.progress, this.onDownload, this.onCancel, this.visible, (Composer) composer, ComposerUtils.updateChangedFlags(24577));
        return Unit.INSTANCE;
    }
}
