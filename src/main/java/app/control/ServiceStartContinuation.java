/*
 * Continuation for DialogKt.awaitDialog that keeps a Context in L$0 while the dialog is awaited
 * and re-enters awaitDialog with itself on resume.
 */
package app.control;

import android.content.Context;
import dialog.DialogKt;

public final class ServiceStartContinuation extends Z3.c_2 {
    public Context L$0;
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        return DialogKt.awaitDialog(null, this);
    }

    public ServiceStartContinuation(X3.d_2 completion) {
        super(completion);
    }
}
