/*
 * Sends a toggle request through a two-argument callback, built from a stored state number and a
 * stored response flag.
 */
package app.bluetooth;

import com.my.mg.feature.vehicle.data.model.TurnOnACParams;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TurnOnAcAction implements Function0 {
    public final Function2 $onAction;
    public final boolean $response;
    public final int $state;

    public TurnOnAcAction(int state, Function2 onAction, boolean response) {
        this.$onAction = onAction;
        this.$response = response;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        // The flag is negated and boxed, and the state becomes a decimal string next to the fixed
        // 10. For example, state 3 with response true sends (false, TurnOnACParams("3", 10)).
        this.$onAction.invoke(Boolean.valueOf(!this.$response), new TurnOnACParams(String.valueOf(this.$state), 10));
        return kotlin.Unit.INSTANCE;
    }
}
