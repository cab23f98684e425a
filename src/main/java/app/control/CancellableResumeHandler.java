package app.control;

import app.bluetooth.manage.BluetoothDevice2;

/**
 * Bridges a Boolean callback into a cancellable suspension, disconnecting the subscription
 * whenever the outcome is false.
 */
public final class CancellableResumeHandler implements g4.b_2 {
    public final BluetoothDevice2 $subscription;
    public final s4.l $this_suspendCancellableCoroutine;

    public CancellableResumeHandler(BluetoothDevice2 subscription, s4.l continuation) {
        this.$subscription = subscription;
        this.$this_suspendCancellableCoroutine = continuation;
    }

    @Override
    public final Object d(Object value) {
        Boolean success = (Boolean) value;
        // Disconnect happens before resuming so the waiting coroutine never sees a live
        // subscription after a failure.
        if (!success) {
            this.$subscription.disconnect();
        }

        s4.l continuation = this.$this_suspendCancellableCoroutine;
        // only resume while the continuation is still waiting
        if (continuation.w()) {
            continuation.resumeWith(success);
        }
        return kotlin.Unit.INSTANCE;
    }
}
