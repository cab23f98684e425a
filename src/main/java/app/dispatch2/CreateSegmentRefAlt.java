/*
 * Same reference to createSegment as CreateSegmentRef, kept under the separate CREATE_SEGMENT_ALT
 * instance. Its invoke builds the same kind of new SemaphoreSegment.
 */
package app.dispatch2;

import function.PairCallback;

import lambda.FunctionRef;

public final class CreateSegmentRefAlt extends FunctionRef implements PairCallback {
    public static final CreateSegmentRefAlt CREATE_SEGMENT_ALT = new CreateSegmentRefAlt(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public CreateSegmentRefAlt(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        long id = ((Number) p1).longValue();
        SemaphoreSegment prev = (SemaphoreSegment) p2;
        int i = SemaphoreConstants.maxSpinCycles;
        return new SemaphoreSegment(id, prev, 0);
    }
}
