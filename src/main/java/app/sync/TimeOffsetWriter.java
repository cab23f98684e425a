/*
 * Works as a DataStore edit block. create places the MutablePreferences in L$0 of a new instance
 * carrying the same long. invoke casts its argument, creates the copy and runs invokeSuspend once,
 * returning Unit.
 */
package app.sync;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * DataStore edit block that stores a long under pendingDownloadIdKey.
 */
public final class TimeOffsetWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long $timestamp;
    public Object L$0;

    // Callers pass 0; every value stores the timestamp in the preferences.
    public final int mode;

    public TimeOffsetWriter(long j, Continuation continuation, int i) {
        super(2, continuation);
        this.mode = i;
        this.$timestamp = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
            default:
                // Copies are always built with mode 0, so a writer made with mode 2 still yields a
                // copy whose mode is 0, and the stored result is the same.
                TimeOffsetWriter timeOffsetWriter = new TimeOffsetWriter(this.$timestamp, continuation, 0);
                timeOffsetWriter.L$0 = obj;
                return timeOffsetWriter;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
            default:
                // A non-MutablePreferences first argument throws ClassCastException before any
                // write.
                TimeOffsetWriter timeOffsetWriter = (TimeOffsetWriter) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                timeOffsetWriter.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        long j = this.$timestamp;
        switch (this.mode) {
            case 0:
            default:
                // A failed resume Result is rethrown here and nothing is written. On success the
                // long is boxed to Long and set as is, so negative or zero values are stored
                // unchanged.
                ResultKt.throwOnFailure(obj);
                ((MutablePreferences) this.L$0).set(PreferenceKeys.pendingDownloadIdKey, new Long(j));
                return unit;
        }
    }
}
