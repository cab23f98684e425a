/*
 * Renders one of three pieces of content, chosen by kind, from a single stored value plus the
 * caller's composer. Kind 0 shows an MQTT connection alert. Kind 1 passes a VehicleState to
 * MathUtils.apply. Every other kind passes an Integer to MathUtils.update.
 */
package app.calibration;

import com.my.mg.feature.vehicle.data.model.VehicleState;

import kotlin.Unit;

import app.mqtt.MqttConnectionState;
import app.ui.components.AlertsKt;
import app.ui.runtime.Composer;
import app.ui.runtime.ComposerUtils;
import app.ui.theme.MathUtils;
import app.util.functions.SuspendFunction2;

public final class ComposeBinding implements SuspendFunction2 {
    public final int kind;
    public final Object value;
    public final int flags;

    /**
     * The constructor takes flags first, although the field is declared last.
     */
    public ComposeBinding(int flags, int kind, Object value) {
        this.kind = kind;
        this.value = value;
        this.flags = flags;
    }

    @Override // app.util.functions.SuspendFunction2
    public final Object invoke(Object composer, Object changed) {
        // The value must match its kind: MqttConnectionState for 0, VehicleState for 1, Integer
        // otherwise. Any other type fails the cast with ClassCastException.
        switch (this.kind) {
            case 0:
                MqttConnectionState mqttConnectionState = (MqttConnectionState) this.value;
                ((Integer) changed).intValue();
                // Every branch ORs the stored flags with 1 before updateChangedFlags, so the
                // lowest bit is always set; for example, flags 6 becomes 7.
                AlertsKt.show(mqttConnectionState, (Composer) composer, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                VehicleState vehicleState = (VehicleState) this.value;
                ((Integer) changed).intValue();
                MathUtils.apply(vehicleState, (Composer) composer, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Integer num = (Integer) this.value;
                ((Integer) changed).intValue();
                MathUtils.update(num, (Composer) composer, ComposerUtils.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
