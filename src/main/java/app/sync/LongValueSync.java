/*
 * Coroutine body that writes one long into a preferences edit, with label choosing the key. A
 * label of 0 selects bluetoothKeyExpirationTimeKey; any other label selects longValueKey. invoke
 * builds a copy through create with the same value, binds the edit as scope, runs the copy's
 * invokeSuspend with Unit, and returns Unit. The body never suspends.
 */
package app.sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;

public final class LongValueSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    /**
     * Final branch selector; only 0 versus not-0 matters to every method here.
     */
    public final int label;
    public final long $value;

    public LongValueSync(long value, Continuation completion, int label) {
        super(2, completion);
        this.label = label;
        this.$value = value;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        // Label 0 is kept as is; any other label is copied as 1, which still takes the default
        // branch, so label 7 and label 1 behave the same.
        switch (this.label) {
            case 0: {
                LongValueSync longValueSync = new LongValueSync(this.$value, completion, 0);
                longValueSync.scope = object;
                return longValueSync;
            }
            default: {
                LongValueSync longValueSync = new LongValueSync(this.$value, completion, 1);
                longValueSync.scope = object;
                return longValueSync;
            }
        }
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // In both branches the result of invokeSuspend is dropped and Unit is returned instead.
        switch (this.label) {
            case 0: {
                LongValueSync longValueSync = (LongValueSync)this.create(object, (Continuation)object2);
                Unit unit = Unit.INSTANCE;
                longValueSync.invokeSuspend(unit);
                return unit;
            }
            default: {
                LongValueSync longValueSync = (LongValueSync)this.create(object, (Continuation)object2);
                Unit unit = Unit.INSTANCE;
                longValueSync.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.label) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows when the resumption value is a failed Result; invoke's Unit falls
                // through.
                ResultKt.throwOnFailure(object);
                MutablePreferences preferencesStore = (MutablePreferences)this.scope;
                Preferences.Key<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
                // Example: a job built with value 42 and label 0 stores 42 under
                // bluetoothKeyExpirationTimeKey.
                preferencesStore.set(PreferenceKeys.bluetoothKeyExpirationTimeKey, this.$value);
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                MutablePreferences preferencesStore = (MutablePreferences)this.scope;
                Preferences.Key<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
                // Example: a job built with value 42 and label 1, or copied from label 9, stores
                // 42 under longValueKey.
                preferencesStore.set(PreferenceKeys.longValueKey, this.$value);
                return Unit.INSTANCE;
            }
        }
    }
}
