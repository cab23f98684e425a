package ui;

import lambda.PropertyRef;

import runtime.StateValue;

/**
 * Property reference whose get returns a StateValue's value for kind 0 and the receiver's simple
 * class name for any other kind.
 */
public final class StateReadGetter extends PropertyRef {
    public final int kind;

    /**
     * i goes to the base as its last argument, and i2 picks the kind.
     */
    public StateReadGetter(int i, int i2, Class cls, Object obj, String str, String str2) {
        super(obj, cls, str, str2, i);
        this.kind = i2;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ((StateValue) this.receiver).getValue();
            default:
                return this.receiver.getClass().getSimpleName();
        }
    }
}
