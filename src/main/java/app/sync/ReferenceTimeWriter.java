/*
 * Works as a DataStore edit block. create copies the long into a new instance that holds the
 * MutablePreferences in L$0, and invoke runs one create and invokeSuspend pass. invokeSuspend
 * writes the value and returns Unit without suspending.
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
 * DataStore edit block that stores a timestamp under parkingPhotoUpdatedAtKey.
 */
public final class ReferenceTimeWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long $timestamp;
    public Object L$0;

    // Callers pass 0; every value stores the timestamp in the preferences.
    public final int mode;

    public ReferenceTimeWriter(long j, Continuation continuation, int i) {
        super(2, continuation);
        this.mode = i;
        this.$timestamp = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
            default:
                // The copy is always built with mode 0, whatever this instance holds. For example,
                // a writer made with mode 7 yields a copy whose mode is 0, and the write is the
                // same.
                ReferenceTimeWriter referenceTimeWriter = new ReferenceTimeWriter(this.$timestamp, continuation, 0);
                referenceTimeWriter.L$0 = obj;
                return referenceTimeWriter;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
            default:
                // Anything other than MutablePreferences as the first argument throws
                // ClassCastException here. The Unit passed to invokeSuspend serves only as a
                // non-failure resume value.
                ReferenceTimeWriter referenceTimeWriter = (ReferenceTimeWriter) create((MutablePreferences) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                referenceTimeWriter.invokeSuspend(unit);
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
                // A failed resume Result is rethrown here, so nothing is written in that case. On
                // success the long is boxed to Long, so 0 is stored as 0L rather than skipped.
                ResultKt.throwOnFailure(obj);
                ((MutablePreferences) this.L$0).set(PreferenceKeys.parkingPhotoUpdatedAtKey, new Long(j));
                return unit;
        }
    }
}
