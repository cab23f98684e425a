package ui;

import continuation.Continuation;
import continuation.ContinuationState;

import motion.MotionSpec;

/**
 * Continuation used by AnimatedPanel.scroll. When resumed, it hands itself back to scroll.
 */
public final class StateMachineEntry extends Continuation {
    public AnimatedPanel L$0;
    public MotionSpec L$1;
    public ContinuationState L$2;
    public final AnimatedPanel this$0;
    public Object result;
    public int label;

    public StateMachineEntry(AnimatedPanel animatedPanel, Continuation continuation) {
        super(continuation);
        this.this$0 = animatedPanel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value and sets the top bit of label before calling scroll again with
        // null arguments and this object.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.scroll(null, null, this);
    }
}
