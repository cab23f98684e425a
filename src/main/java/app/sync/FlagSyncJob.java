package app.sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import preferences.PreferenceKey;
import preferences.PreferencesStore;
import util.ResultUtils;

/**
 * One coroutine body shared by six boolean preference writes; label picks which key receives
 * $value: 0 settingFlagKey, 1 exclusiveFlagKey, 2 optionalFlagKey, 3 extraFlagKey, 4
 * additionalFlagKey, anything else auxiliaryFlagKey.
 */
public final class FlagSyncJob extends SuspendLambda implements Function2 {
    public Object scope;
    public final int label;
    public final boolean $value;

    /**
     * label is fixed at construction and never changes, so every copy made by create writes the
     * same key as the instance it came from.
     */
    public FlagSyncJob(boolean value, Continuation completion, int label) {
        super(2, completion);
        this.label = label;
        this.$value = value;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        // Each branch passes its own label on to the copy; any label above 4 becomes 5, which
        // still lands in the auxiliary branch.
        switch (this.label) {
            case 0: {
                FlagSyncJob flagSyncJob = new FlagSyncJob(this.$value, completion, 0);
                flagSyncJob.scope = object;
                return flagSyncJob;
            }
            case 1: {
                FlagSyncJob flagSyncJob = new FlagSyncJob(this.$value, completion, 1);
                flagSyncJob.scope = object;
                return flagSyncJob;
            }
            case 2: {
                FlagSyncJob flagSyncJob = new FlagSyncJob(this.$value, completion, 2);
                flagSyncJob.scope = object;
                return flagSyncJob;
            }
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
        // Whatever invokeSuspend returns is dropped and Unit is returned instead, so all six
        // branches behave the same to the caller.
        switch (this.label) {
            case 0: {
                FlagSyncJob flagSyncJob = (FlagSyncJob)this.create(object, (Continuation)object2);
                Unit unit = Unit.INSTANCE;
                flagSyncJob.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                FlagSyncJob flagSyncJob = (FlagSyncJob)this.create(object, (Continuation)object2);
                Unit unit = Unit.INSTANCE;
                flagSyncJob.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                FlagSyncJob flagSyncJob = (FlagSyncJob)this.create(object, (Continuation)object2);
                Unit unit = Unit.INSTANCE;
                flagSyncJob.invokeSuspend(unit);
                return unit;
            }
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

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.label) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(object);
                // The scope received through create is the store itself, so writes go straight to
                // it.
                PreferencesStore preferencesStore = (PreferencesStore)this.scope;
                // This local is never read; the key that actually gets written is the one passed
                // to set below.
                PreferenceKey<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
                preferencesStore.set(PreferenceKeys.settingFlagKey, this.$value);
                return Unit.INSTANCE;
            }
            case 1: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(object);
                PreferencesStore preferencesStore = (PreferencesStore)this.scope;
                PreferenceKey<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
                // The exclusive flag is written before the conflicting one is cleared, so both can
                // briefly read true while the store is between the two writes.
                preferencesStore.set(PreferenceKeys.exclusiveFlagKey, this.$value);
                // Turning this flag on switches the conflicting one off
                if (this.$value) {
                    // Only switching on clears the conflicting flag; writing false leaves it as it
                    // was.
                    preferencesStore.set(PreferenceKeys.conflictingFlagKey, Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(object);
                PreferencesStore preferencesStore = (PreferencesStore)this.scope;
                PreferenceKey<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
                preferencesStore.set(PreferenceKeys.optionalFlagKey, this.$value);
                return Unit.INSTANCE;
            }
            case 3: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(object);
                PreferencesStore preferencesStore = (PreferencesStore)this.scope;
                PreferenceKey<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
                preferencesStore.set(PreferenceKeys.extraFlagKey, this.$value);
                return Unit.INSTANCE;
            }
            case 4: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(object);
                PreferencesStore preferencesStore = (PreferencesStore)this.scope;
                PreferenceKey<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
                preferencesStore.set(PreferenceKeys.additionalFlagKey, this.$value);
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(object);
                PreferencesStore preferencesStore = (PreferencesStore)this.scope;
                PreferenceKey<Long> preferenceKey = PreferenceKeys.bluetoothKeyExpirationTimeKey;
                preferencesStore.set(PreferenceKeys.auxiliaryFlagKey, this.$value);
                return Unit.INSTANCE;
            }
        }
    }
}
