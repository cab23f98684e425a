package app.sync;

import kotlin.Unit;
import ui.relocation.BringIntoViewRequest;
import ui.relocation.BringIntoViewState;

/**
 * One class serves two jobs chosen by mode: storing a timestamp, or scrolling using the same long
 * value.
 */
public final class ReferenceTimeWriter extends Z3.i_2 implements g4.d_2 {
    public final long $timestamp;
    public Object L$0;

    // 0 stores the timestamp in the preferences, any other value scrolls the request's state.
    public final int mode;

    public ReferenceTimeWriter(long j, X3.d_2 continuation, int i) {
        super(2, continuation);
        this.mode = i;
        this.$timestamp = j;
    }

    @Override
    public final X3.d_2 create(Object obj, X3.d_2 continuation) {
        switch (this.mode) {
            case 0:
                ReferenceTimeWriter referenceTimeWriter = new ReferenceTimeWriter(this.$timestamp, continuation, 0);
                referenceTimeWriter.L$0 = obj;
                return referenceTimeWriter;
            default:
                ReferenceTimeWriter referenceTimeWriter2 = new ReferenceTimeWriter(this.$timestamp, continuation, 1);
                referenceTimeWriter2.L$0 = obj;
                return referenceTimeWriter2;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                ReferenceTimeWriter referenceTimeWriter = (ReferenceTimeWriter) create((I1.b_2) obj, (X3.d_2) obj2);
                Unit unit = Unit.INSTANCE;
                referenceTimeWriter.invokeSuspend(unit);
                return unit;
            default:
                ReferenceTimeWriter referenceTimeWriter2 = (ReferenceTimeWriter) create((BringIntoViewRequest) obj, (X3.d_2) obj2);
                Unit unit2 = Unit.INSTANCE;
                referenceTimeWriter2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Y3.a_2 coroutineSingletons = Y3.a_2.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        long j = this.$timestamp;
        switch (this.mode) {
            case 0:
                // Rethrows a failure carried in the resume value before writing.
                f4.a_2.H(obj);
                ((I1.b_2) this.L$0).e(PreferenceKeys.parkingPhotoUpdatedAtKey, new Long(j));
                return unit;
            default:
                f4.a_2.H(obj);
                // In this mode the long is passed to scrollIntoView together with the state's
                // current viewport.
                BringIntoViewState state = ((BringIntoViewRequest) this.L$0).state;
                BringIntoViewState.scrollIntoView(state, state.viewport, j, 1);
                return unit;
        }
    }
}
