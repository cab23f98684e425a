/*
 * Coroutine body that records a string and a time as a pair in a preferences edit, under the
 * parking-alert last-triggered fingerprint and timestamp keys. invoke copies both captured values
 * into a new instance through create, binds the MutablePreferences argument as scope, then runs
 * invokeSuspend once with Unit. That writes both entries and returns Unit without suspending.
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

public final class LabelTimeSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final String $label;
    /**
     * Stored unchanged as a long; no range or sign is checked here.
     */
    public final long $time;

    public LabelTimeSync(String label, long time, Continuation completion) {
        super(2, completion);
        this.$label = label;
        this.$time = time;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        LabelTimeSync labelTimeSync = new LabelTimeSync(this.$label, this.$time, completion);
        labelTimeSync.scope = object;
        return labelTimeSync;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((LabelTimeSync)this.create(object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumption value is a failed Result; invoke's Unit passes through.
        ResultKt.throwOnFailure(object);
        MutablePreferences preferencesStore = (MutablePreferences)this.scope;
        Preferences.Key<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
        // The fingerprint and its time go into the same MutablePreferences in one run, so this
        // body never splits the pair across two edits.
        preferencesStore.set(PreferenceKeys.parkingAlertLastTriggeredFingerprintKey, this.$label);
        preferencesStore.set(PreferenceKeys.parkingAlertLastTriggeredAtKey, this.$time);
        return Unit.INSTANCE;
    }
}
