/*
 * Holds the suspended state of VehicleStateFlow.process: two untyped saved values, a
 * MessageConfig, a RemoteConfig, the last resumed result and a label. Resuming stores the result,
 * sets the label's sign bit and calls process with this continuation.
 */
package app.auth.session;

import com.my.mg.feature.vehicle.data.model.RemoteConfig;

import config.MessageConfig;

import continuations.ContinuationImpl;

public final class RemoteConfigContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public MessageConfig L$2;
    public RemoteConfig L$3;
    public Object result;
    public int label;
    public final VehicleStateFlow owner;

    public RemoteConfigContinuation(VehicleStateFlow owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(this);
    }
}
