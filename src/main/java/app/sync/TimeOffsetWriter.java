package app.sync;

import kotlin.Unit;
import ui.relocation.BringIntoViewRequest;
import ui.relocation.BringIntoViewState;

/**
 * The mode picks one of two jobs for the same long: storing it in preferences, or using it to
 * scroll.
 */
public final class TimeOffsetWriter extends Z3.i_2 implements g4.d_2 {
    public final long $timestamp;
    public Object L$0;

    // 0 stores the timestamp in the preferences, any other value scrolls the request's state.
    public final int mode;

    public TimeOffsetWriter(long j, X3.d_2 continuation, int i) {
        super(2, continuation);
        this.mode = i;
        this.$timestamp = j;
    }

    @Override
    public final X3.d_2 create(Object obj, X3.d_2 continuation) {
        switch (this.mode) {
            case 0:
                TimeOffsetWriter timeOffsetWriter = new TimeOffsetWriter(this.$timestamp, continuation, 0);
                timeOffsetWriter.L$0 = obj;
                return timeOffsetWriter;
            default:
                TimeOffsetWriter timeOffsetWriter2 = new TimeOffsetWriter(this.$timestamp, continuation, 1);
                timeOffsetWriter2.L$0 = obj;
                return timeOffsetWriter2;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                TimeOffsetWriter timeOffsetWriter = (TimeOffsetWriter) create((I1.b_2) obj, (X3.d_2) obj2);
                Unit unit = Unit.INSTANCE;
                timeOffsetWriter.invokeSuspend(unit);
                return unit;
            default:
                TimeOffsetWriter timeOffsetWriter2 = (TimeOffsetWriter) create((BringIntoViewRequest) obj, (X3.d_2) obj2);
                Unit unit2 = Unit.INSTANCE;
                timeOffsetWriter2.invokeSuspend(unit2);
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
                // Rethrows a failed resume value before writing.
                f4.a_2.H(obj);
                ((I1.b_2) this.L$0).e(PreferenceKeys.pendingDownloadIdKey, new Long(j));
                return unit;
            default:
                f4.a_2.H(obj);
                // The long goes to scrollIntoView together with the state's current viewport.
                BringIntoViewState state = ((BringIntoViewRequest) this.L$0).state;
                BringIntoViewState.scrollIntoView(state, state.viewport, j, 1);
                return unit;
        }
    }
}
