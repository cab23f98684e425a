/*
 * One callback class whose behaviour is picked by kind: kinds 0, 1 and 2 treat the target as a
 * device and disconnect it, while any other kind treats the target as a cancellable continuation
 * and resumes it with the Boolean value.
 */
package app.control;

import app.bluetooth.manage.BluetoothDevice2;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class DispatchHandler implements Function1 {
    public final int kind;
    public final Object target;

    public DispatchHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        // The target's runtime type must match the kind, or the cast throws.
        switch (this.kind) {
            case 0:
                ((BluetoothDevice2) this.target).disconnect();
                return kotlin.Unit.INSTANCE;
            case 1:
                ((BluetoothDevice2) this.target).disconnect();
                return kotlin.Unit.INSTANCE;
            case 2:
                ((BluetoothDevice2) this.target).disconnect();
                return kotlin.Unit.INSTANCE;
            default:
                Boolean success = (Boolean) value;
                CancellableContinuation continuation = (CancellableContinuation) this.target;
                // Resuming is skipped once the continuation is no longer active, for example after
                // it was cancelled.
                if (continuation.isActive()) {
                    continuation.resumeWith(success);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
