/*
 * Callback that takes a Boolean result, drops the given device subscription on failure, and then
 * resumes the waiting cancellable coroutine with that same result.
 */
package app.control;

import app.bluetooth.manage.BluetoothDevice2;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class CancellableResumeHandler implements Function1 {
    public final BluetoothDevice2 $subscription;
    public final CancellableContinuation $this_suspendCancellableCoroutine;

    public CancellableResumeHandler(BluetoothDevice2 subscription, CancellableContinuation continuation) {
        this.$subscription = subscription;
        this.$this_suspendCancellableCoroutine = continuation;
    }

    @Override
    public final Object invoke(Object value) {
        // The value must be a non-null Boolean, since it is unboxed here.
        Boolean success = (Boolean) value;
        // On false the disconnect is requested before resuming, so the waiting caller continues
        // only after that request.
        if (!success) {
            this.$subscription.disconnect();
        }

        CancellableContinuation continuation = this.$this_suspendCancellableCoroutine;
        // only resume while the continuation is still waiting
        if (continuation.isActive()) {
            continuation.resumeWith(success);
        }
        return kotlin.Unit.INSTANCE;
    }
}
