/*
 * Renders one of two panels, chosen by kind, from four shared object slots and an enabled flag.
 * Kind 0 passes a String title, an MqttConnectionState and two ActionCallbacks to AlertsKt.render.
 * Every other kind passes a Set, two Function0 callbacks and a ComposeModifier to
 * ScopeHelper.render. The slot names fit kind 0, so for other kinds read them by position, not by
 * name.
 */
package app.calibration;

import java.util.Set;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.mqtt.MqttConnectionState;
import app.ui.components.AlertsKt;
import app.ui.modifier.ComposeModifier;
import app.ui.runtime.Composer;
import app.ui.runtime.ComposerUtils;
import app.ui.theme.ScopeHelper;
import app.util.functions.ActionCallback;
import app.util.functions.SuspendFunction2;

public final class ContentBinding implements SuspendFunction2 {
    public final int kind;
    public final boolean enabled;
    public final Object title;
    public final Object icon;
    public final Function action;
    public final Object extra;

    /**
     * The changed argument is not stored; invoke passes fixed constants to updateChangedFlags
     * instead, 1 for kind 0 and 385 otherwise.
     */
    public ContentBinding(boolean enabled, Object title, Object icon, Function action, Object extra, int changed, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.title = title;
        this.icon = icon;
        this.action = action;
        this.extra = extra;
    }

    /**
     * invoke casts its second argument to Integer and then calls getClass on it, so a null throws
     * NullPointerException and a non-Integer throws ClassCastException; the value itself is not
     * passed on.
     */
    @Override // app.util.functions.SuspendFunction2
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                String title = (String) this.title;
                MqttConnectionState icon = (MqttConnectionState) this.icon;
                ActionCallback action = (ActionCallback) this.action;
                ActionCallback extra = (ActionCallback) this.extra;
                ((Integer) changed).getClass();
                AlertsKt.render(this.enabled, title, icon, action, extra, (Composer) composer, ComposerUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                // Outside kind 0, title holds the Set, icon and action hold the two Function0
                // callbacks, and extra holds the modifier.
                Set selected = (Set) this.title;
                Function0 onPrimary = (Function0) this.icon;
                Function0 onSecondary = (Function0) this.action;
                ComposeModifier modifier = (ComposeModifier) this.extra;
                ((Integer) changed).getClass();
                ScopeHelper.render(this.enabled, selected, onPrimary, onSecondary, modifier, (Composer) composer, ComposerUtils.updateChangedFlags(385));
                return Unit.INSTANCE;
        }
    }
}
