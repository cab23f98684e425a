/*
 * Keeps the suspended state of CarConfigService.load: the service, a CarConfig, a CarColor, two
 * BluetoothKey values, the last resumed result and a label. invokeSuspend stores the result, sets
 * the label's sign bit and re-enters load with null, false and this continuation.
 */
package app.auth.session;

import com.my.mg.feature.vehicle.data.model.CarColor;
import com.my.mg.feature.vehicle.data.model.CarConfig;
import com.my.mg.subsystem.bluetooth.model.BluetoothKey;

import continuations.ContinuationImpl;

public final class CarConfigContinuation extends ContinuationImpl {
    public CarConfigService L$0;
    public CarConfig L$1;
    public CarColor L$2;
    public BluetoothKey L$3;
    public BluetoothKey L$4;
    public Object result;
    public int label;
    public final CarConfigService owner;

    public CarConfigContinuation(CarConfigService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, false, this);
    }
}
