/*
 * Coroutine body that records a string and a time as a pair in a preferences edit, under the
 * parking-alert last-acknowledged fingerprint and timestamp keys. invoke makes a copy through
 * create holding the same name and time, binds the MutablePreferences argument as scope, then runs
 * invokeSuspend once with Unit. Both entries are written and Unit is returned without suspending.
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

public final class NameTimeSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final String $name;
    /**
     * Written as given; nothing here checks its range or sign.
     */
    public final long $time;

    public NameTimeSync(String name, long time, Continuation completion) {
        super(2, completion);
        this.$name = name;
        this.$time = time;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        NameTimeSync nameTimeSync = new NameTimeSync(this.$name, this.$time, completion);
        nameTimeSync.scope = object;
        return nameTimeSync;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((NameTimeSync)this.create(object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumption value is a failed Result; invoke always passes Unit.
        ResultKt.throwOnFailure(object);
        MutablePreferences preferencesStore = (MutablePreferences)this.scope;
        Preferences.Key<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
        // Both entries land in the same MutablePreferences during one run, so this body updates
        // the fingerprint and its time together.
        preferencesStore.set(PreferenceKeys.parkingAlertLastAcknowledgedFingerprintKey, this.$name);
        preferencesStore.set(PreferenceKeys.parkingAlertLastAcknowledgedAtKey, this.$time);
        return Unit.INSTANCE;
    }
}
