/*
 * Coroutine body that writes one boolean into a preferences edit, with the key fixed per instance
 * by label. invoke makes a copy through create that carries the same value and a normalized label,
 * binds the edit as scope, runs the copy's invokeSuspend with Unit, and returns Unit. label is
 * final and set only in the constructor, so each instance always targets the same key.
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

/**
 * One coroutine body shared by three boolean preference writes; label picks which key receives
 * $value: 3 extraFlagKey, 4
 * additionalFlagKey, anything else auxiliaryFlagKey.
 */
public final class FlagSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The MutablePreferences under edit, assigned only by create on the new copy.
     */
    public Object scope;
    /**
     * Used only to choose a branch in each method; it never changes after construction.
     */
    public final int label;
    public final boolean $value;

    /**
     * Arity 2 given to super matches invoke's two arguments, the preferences and the continuation.
     */
    public FlagSyncJob(boolean value, Continuation completion, int label) {
        super(2, completion);
        this.label = label;
        this.$value = value;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        // Each branch passes its own label on to the copy; any label other than 3 or 4 becomes 5, which
        // still lands in the auxiliary branch.
        switch (this.label) {
            case 3: {
                FlagSyncJob flagSyncJob = new FlagSyncJob(this.$value, completion, 3);
                flagSyncJob.scope = object;
                return flagSyncJob;
            }
            case 4: {
                FlagSyncJob flagSyncJob = new FlagSyncJob(this.$value, completion, 4);
                flagSyncJob.scope = object;
                return flagSyncJob;
            }
            default: {
                FlagSyncJob flagSyncJob = new FlagSyncJob(this.$value, completion, 5);
                flagSyncJob.scope = object;
                return flagSyncJob;
            }
        }
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Whatever invokeSuspend returns is dropped and Unit is returned instead, so all three
        // branches behave the same to the caller.
        switch (this.label) {
            case 3: {
                FlagSyncJob flagSyncJob = (FlagSyncJob)this.create(object, (Continuation)object2);
                Unit unit = Unit.INSTANCE;
                flagSyncJob.invokeSuspend(unit);
                return unit;
            }
            case 4: {
                FlagSyncJob flagSyncJob = (FlagSyncJob)this.create(object, (Continuation)object2);
                Unit unit = Unit.INSTANCE;
                flagSyncJob.invokeSuspend(unit);
                return unit;
            }
            default: {
                FlagSyncJob flagSyncJob = (FlagSyncJob)this.create(object, (Continuation)object2);
                Unit unit = Unit.INSTANCE;
                flagSyncJob.invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * Each branch writes $value and returns Unit at once, so this body never suspends; only the
     * target key differs.
     */
    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.label) {
            case 3: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows when the resumption value is a failed Result; the Unit passed by invoke
                // falls through.
                ResultKt.throwOnFailure(object);
                MutablePreferences preferencesStore = (MutablePreferences)this.scope;
                Preferences.Key<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
                // Example: a job built with value true and label 3 stores true under extraFlagKey.
                preferencesStore.set(PreferenceKeys.extraFlagKey, this.$value);
                return Unit.INSTANCE;
            }
            case 4: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                MutablePreferences preferencesStore = (MutablePreferences)this.scope;
                Preferences.Key<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
                // Example: a job built with value false and label 4 stores false under
                // additionalFlagKey.
                preferencesStore.set(PreferenceKeys.additionalFlagKey, this.$value);
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                MutablePreferences preferencesStore = (MutablePreferences)this.scope;
                Preferences.Key<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
                // Labels 0, 5, or any number other than 3 and 4 reach here, so they all write
                // auxiliaryFlagKey.
                preferencesStore.set(PreferenceKeys.auxiliaryFlagKey, this.$value);
                return Unit.INSTANCE;
            }
        }
    }
}
