/*
 * Holds the continuation state for QrCodeUtils.downloadAndSaveQrImage. When resumed, invokeSuspend
 * stores the result, sets the sign bit of label and calls back into that function with null
 * arguments and itself.
 */
package app.calibration;

import android.content.Context;

import app.util.continuation.Continuation;
import app.util.coroutines.BaseContinuation;

public final class SuspendContinuation extends BaseContinuation {
    public String text;
    public Object result;
    public Context context;
    public int label;

    public SuspendContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // app.util.coroutines.BaseContinuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing with Integer.MIN_VALUE changes only the top bit; for example, label 1 becomes
        // 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return QrCodeUtils.downloadAndSaveQrImage(null, null, null, this);
    }
}
