/*
 * Holds the suspended state of BluetoothService.connect: four saved values in L$0 to L$3, the last
 * resumed result and a label. Each resume stores the result, sets the label's sign bit and calls
 * connect again with null arguments and this object.
 */
package app.auth.session;

import continuations.ContinuationImpl;

public final class BluetoothContinuation extends ContinuationImpl {
    public BluetoothService L$0;
    public Object L$1;
    public Object L$2;
    public String L$3;
    public Object result;
    public int label;
    public final BluetoothService owner;

    public BluetoothContinuation(BluetoothService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.connect(null, null, this);
    }
}
