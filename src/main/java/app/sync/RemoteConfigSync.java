/*
 * Coroutine body that mirrors a nullable RemoteConfig into a preferences edit. invoke builds a
 * copy through create with the same config and repository, binds the MutablePreferences argument
 * as scope, then runs invokeSuspend once with Unit. A non-null config is stored as JSON text under
 * remoteConfigKey; a null config removes that key. The body never suspends.
 */
package app.sync;

import com.my.mg.feature.vehicle.data.model.RemoteConfig;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.serialization.json.Json;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;

public final class RemoteConfigSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final RemoteConfig $config;
    /**
     * Supplies the Json instance used to encode the config on each run.
     */
    public final SyncRepository this$0;

    public RemoteConfigSync(RemoteConfig remoteConfig, SyncRepository syncRepository, Continuation completion) {
        super(2, completion);
        this.$config = remoteConfig;
        this.this$0 = syncRepository;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        RemoteConfigSync remoteConfigSync = new RemoteConfigSync(this.$config, this.this$0, completion);
        remoteConfigSync.scope = object;
        return remoteConfigSync;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((RemoteConfigSync)this.create(object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumption value is a failed Result; invoke's Unit passes through.
        ResultKt.throwOnFailure(object);
        MutablePreferences preferencesStore = (MutablePreferences)this.scope;
        RemoteConfig config = this.$config;
        // Null is a request to clear the stored config, not an error, so each run leaves the key
        // either set or absent.
        if (config != null) {
            SyncRepository syncRepository = this.this$0;
            Preferences.Key<String> preferenceKey = PreferenceKeys.remoteConfigKey;
            // Encoded with RemoteConfig's serializer, so the stored text is a JSON object of its
            // fields.
            String string = ((Json)syncRepository.serialization.json).encodeToString(RemoteConfig.Companion.serializer(), config);
            preferencesStore.set(preferenceKey, string);
        } else {
            // Removing the key means a later read finds no entry, rather than an empty or
            // placeholder string.
            preferencesStore.remove(PreferenceKeys.remoteConfigKey);
        }
        return Unit.INSTANCE;
    }
}
