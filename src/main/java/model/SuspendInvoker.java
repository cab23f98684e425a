/*
 * Continuation for the suspending ImageLoader.load. Its fields keep the values that must survive a
 * suspension. On resumption it records the result and calls load again with itself, so load can go
 * on from the stored label.
 */
package model;

import cache.ImageLoader;
import continuation.Continuation;
import continuation.Completion;

import java.util.LinkedHashMap;

public final class SuspendInvoker extends Continuation {
    public kotlin.b_2 context;
    public ImageLoader owner;
    public LinkedHashMap fieldMap;
    public String tag;
    public Object result;
    public int label;
    public final ImageLoader outer;

    public SuspendInvoker(ImageLoader outer, Completion completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the call as a resumption
        label |= 0x80000000;
        return ImageLoader.load(outer, null, this);
    }
}
