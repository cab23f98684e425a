/*
 * Coroutine body that stores one BluetoothKey as JSON text in a preferences edit. invoke builds a
 * fresh copy through create, which binds the MutablePreferences argument to scope, then runs that
 * copy's invokeSuspend once with Unit. The body never suspends: it encodes $key with the
 * repository's Json and BluetoothKey's serializer, writes the string under bluetoothKeyDataKey,
 * and returns Unit.
 */
package app.sync;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import com.my.mg.subsystem.bluetooth.model.BluetoothKey;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.serialization.json.Json;

public final class BluetoothKeySync extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final BluetoothKey $key;
    /**
     * Supplies the Json instance used for encoding; it is read on each run.
     */
    public final SyncRepository this$0;

    public BluetoothKeySync(BluetoothKey bluetoothKey, SyncRepository syncRepository, Continuation completion) {
        super(2, completion);
        this.$key = bluetoothKey;
        this.this$0 = syncRepository;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        BluetoothKeySync bluetoothKeySync = new BluetoothKeySync(this.$key, this.this$0, completion);
        bluetoothKeySync.scope = object;
        return bluetoothKeySync;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((BluetoothKeySync)this.create(object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumption value is a failed Result; invoke always passes Unit, so it
        // falls through.
        ResultKt.throwOnFailure(object);
        // create must have run first, since only it sets scope to the preferences being edited.
        MutablePreferences preferencesStore = (MutablePreferences)this.scope;
        Preferences.Key<String> preferenceKey = PreferenceKeys.bluetoothKeyDataKey;
        String string = ((Json)this.this$0.serialization.json).encodeToString(BluetoothKey.Companion.serializer(), this.$key);
        preferencesStore.set(preferenceKey, string);
        return Unit.INSTANCE;
    }
}
