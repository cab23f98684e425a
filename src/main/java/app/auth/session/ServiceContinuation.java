/*
 * Holds the suspended state of the static CarRepository.load: the repository, a String, the last
 * resumed result and a label. Resuming stores the result, sets the label's sign bit and calls load
 * with the owner, null and itself.
 */
package app.auth.session;

import continuations.ContinuationImpl;

public final class ServiceContinuation extends ContinuationImpl {
    public CarRepository L$0;
    public String L$1;
    public Object result;
    public int label;
    public final CarRepository owner;

    public ServiceContinuation(CarRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CarRepository.load(this.owner, null, this);
    }
}
