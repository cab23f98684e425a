/*
 * Function reference to a two-argument createSegment function, shared through the single
 * CREATE_SEGMENT instance. Invoking it builds a new SemaphoreSegment from an id and a previous
 * segment.
 */
package app.dispatch2;

import function.PairCallback;

import lambda.FunctionRef;

public final class CreateSegmentRef extends FunctionRef implements PairCallback {
    public static final CreateSegmentRef CREATE_SEGMENT = new CreateSegmentRef(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public CreateSegmentRef(int arity, Class owner, String name, String signature, int options) {
        super(arity, owner, name, signature, options);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        long id = ((Number) p1).longValue();
        SemaphoreSegment prev = (SemaphoreSegment) p2;
        int i = SemaphoreConstants.maxSpinCycles;
        return new SemaphoreSegment(id, prev, 0);
    }
}
