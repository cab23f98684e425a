/*
 * Acts as a two-argument suspend block. It writes its stored flag into a preferences object under
 * one of seven keys, or for index 7 acts on a MutableState holder. The instance that invoke is
 * called on serves as a template: create makes a fresh copy with the same index and flag, using
 * the call's first argument as its state. That copy's invokeSuspend then runs at once with Unit.
 * No branch suspends, so the change is done when invoke returns Unit, and the template itself is
 * never modified.
 */
package app.sync;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

// Writes one boolean preference chosen by index; index 7 resets a state holder instead.
public final class BooleanPreferenceWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Picks the branch in create, invoke and invokeSuspend. The keys are 0 isLogin, 1
     * isProximityUserStopped, 2 pinCodeEnable, 3 isShakeUnlockEnabled, 4 hasAcBlow, 5 hasAcV2 and
     * 6 hasSentinel. Any value outside 0 to 6 takes the index-7 branches.
     */
    public final int index;
    /**
     * Holds the preferences object for indexes 0 to 6 and a MutableState holder for index 7, so each
     * branch casts it to its own type.
     */
    public Object state;
    /**
     * The value written under the chosen key. For index 7 only false has an effect; true leaves
     * the holder unchanged.
     */
    public final boolean enabled;

    /**
     * Used for index 7 only. The holder has to be supplied here, because create for that index
     * copies it from this object and ignores its own argument.
     */
    public BooleanPreferenceWriter(boolean z, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.index = 7;
        this.enabled = z;
        this.state = mutableState;
    }

    /**
     * For indexes 0 to 6. The state stays null here and receives the preferences object only in
     * the copy made by create.
     */
    public BooleanPreferenceWriter(boolean z, Continuation continuation, int i) {
        super(2, continuation);
        this.index = i;
        this.enabled = z;
    }

    /**
     * Builds a new writer on every call instead of changing this one, carrying over index and
     * enabled. For 0 to 6 the argument becomes the copy's state. For 7 and any other index the
     * argument is dropped and this writer's MutableState is passed on.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.index) {
            case 0:
                BooleanPreferenceWriter writer = new BooleanPreferenceWriter(this.enabled, continuation, 0);
                writer.state = obj;
                return writer;
            case 1:
                BooleanPreferenceWriter writer2 = new BooleanPreferenceWriter(this.enabled, continuation, 1);
                writer2.state = obj;
                return writer2;
            case 2:
                BooleanPreferenceWriter writer3 = new BooleanPreferenceWriter(this.enabled, continuation, 2);
                writer3.state = obj;
                return writer3;
            case 3:
                BooleanPreferenceWriter writer4 = new BooleanPreferenceWriter(this.enabled, continuation, 3);
                writer4.state = obj;
                return writer4;
            case 4:
                BooleanPreferenceWriter writer5 = new BooleanPreferenceWriter(this.enabled, continuation, 4);
                writer5.state = obj;
                return writer5;
            case 5:
                BooleanPreferenceWriter writer6 = new BooleanPreferenceWriter(this.enabled, continuation, 5);
                writer6.state = obj;
                return writer6;
            case 6:
                BooleanPreferenceWriter writer7 = new BooleanPreferenceWriter(this.enabled, continuation, 6);
                writer7.state = obj;
                return writer7;
            case 7:
            default:
                MutableState mutableState = (MutableState) this.state;
                return new BooleanPreferenceWriter(this.enabled, mutableState, continuation);
        }
    }

    /**
     * Runs create and then the copy's invokeSuspend in one synchronous step. Example: an index-2
     * template with enabled true, called with a preferences object, yields a copy whose state is
     * that object. Its invokeSuspend sets pinCodeEnableKey to true, and Unit comes back.
     */
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        Object value = obj;
        // A second argument that is not a Continuation makes this cast throw ClassCastException
        // before any branch runs.
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                BooleanPreferenceWriter create = (BooleanPreferenceWriter) create(value, continuation);
                Unit unit = Unit.INSTANCE;
                create.invokeSuspend(unit);
                return unit;
            case 1:
                BooleanPreferenceWriter create2 = (BooleanPreferenceWriter) create(value, continuation);
                Unit unit2 = Unit.INSTANCE;
                create2.invokeSuspend(unit2);
                return unit2;
            case 2:
                BooleanPreferenceWriter create3 = (BooleanPreferenceWriter) create(value, continuation);
                Unit unit3 = Unit.INSTANCE;
                create3.invokeSuspend(unit3);
                return unit3;
            case 3:
                BooleanPreferenceWriter create4 = (BooleanPreferenceWriter) create(value, continuation);
                Unit unit4 = Unit.INSTANCE;
                create4.invokeSuspend(unit4);
                return unit4;
            case 4:
                BooleanPreferenceWriter create5 = (BooleanPreferenceWriter) create(value, continuation);
                Unit unit5 = Unit.INSTANCE;
                create5.invokeSuspend(unit5);
                return unit5;
            case 5:
                BooleanPreferenceWriter create6 = (BooleanPreferenceWriter) create(value, continuation);
                Unit unit6 = Unit.INSTANCE;
                create6.invokeSuspend(unit6);
                return unit6;
            case 6:
                BooleanPreferenceWriter create7 = (BooleanPreferenceWriter) create(value, continuation);
                Unit unit7 = Unit.INSTANCE;
                create7.invokeSuspend(unit7);
                return unit7;
            case 7:
            default:
                // The cast to CoroutineScope fails fast if the argument has another type, even though
                // create never reads it.
                BooleanPreferenceWriter create8 = (BooleanPreferenceWriter) create((CoroutineScope) value, continuation);
                Unit unit8 = Unit.INSTANCE;
                create8.invokeSuspend(unit8);
                return unit8;
        }
    }

    /**
     * Does the actual write on the copy made by create. By this point state must hold the
     * preferences object for 0 to 6 or the MutableState for 7, or the cast in that branch throws
     * ClassCastException.
     */
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        boolean z = this.enabled;
        switch (this.index) {
            case 0:
                // The Unit passed from invoke is not a failure result, so this check returns
                // normally. A failure result would throw here, before anything is written.
                ResultKt.throwOnFailure(obj);
                ((MutablePreferences) this.state).set(PreferenceKeys.isLoginKey, z);
                return unit;
            case 1:
                ResultKt.throwOnFailure(obj);
                ((MutablePreferences) this.state).set(PreferenceKeys.isProximityUserStoppedKey, z);
                return unit;
            case 2:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences = (MutablePreferences) this.state;
                preferences.set(PreferenceKeys.pinCodeEnableKey, z);
                return unit;
            case 3:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences2 = (MutablePreferences) this.state;
                preferences2.set(PreferenceKeys.isShakeUnlockEnabledKey, z);
                return unit;
            case 4:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences3 = (MutablePreferences) this.state;
                preferences3.set(PreferenceKeys.hasAcBlowKey, z);
                return unit;
            case 5:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences4 = (MutablePreferences) this.state;
                preferences4.set(PreferenceKeys.hasAcV2Key, z);
                return unit;
            case 6:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences5 = (MutablePreferences) this.state;
                preferences5.set(PreferenceKeys.hasSentinelKey, z);
                return unit;
            case 7:
            default:
                ResultKt.throwOnFailure(obj);
                // Only a false flag is applied. A writer built with false sets the holder to
                // Boolean.FALSE, while one built with true returns Unit without touching it.
                if (!z) {
                    ((MutableState) this.state).setValue(Boolean.FALSE);
                }
                return unit;
        }
    }
}
