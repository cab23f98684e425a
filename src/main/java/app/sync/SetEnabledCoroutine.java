/*
 * Acts as a two-argument suspend block that writes its stored flag into a preferences object under
 * one of eight keys, or for index 8 passes it to an OnBackPressedCallback. invoke asks create for
 * a new instance with the same index and flag. For indexes 0 to 7 that instance gets the call's
 * first argument as its state. invoke then calls the new instance's invokeSuspend with Unit at
 * once. No branch suspends, so the work is finished when invoke returns Unit, and the instance
 * invoke was called on can serve further calls unchanged.
 */
package app.sync;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.activity.OnBackPressedCallback;
import kotlin.jvm.functions.Function0;

// Writes one boolean preference chosen by index; index 8 sets a callback's enabled flag instead.
public final class SetEnabledCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in all three methods. The keys are 0 isAutoRefresh, 1 isServiceRunning, 2
     * isDigitalKeyEnabled, 3 isUseBluetooth, 4 drivingDataEnabled, 5 hasAcHeating, 6 hasCharge and
     * 7 useNewApi; 8 means the back-press callback. Values outside 0 to 7 take the index-8
     * branches.
     */
    public final int index;
    /**
     * Holds the preferences object for indexes 0 to 7 and an OnBackPressedCallback for index 8.
     */
    public Object state;
    /**
     * Stored under the key, or passed to setEnabled for index 8. Both true and false are applied.
     */
    public final boolean enabled;

    /**
     * Fixes index 8 and keeps the callback. create reuses that callback on every call instead of
     * the argument it receives.
     */
    public SetEnabledCoroutine(OnBackPressedCallback callback, boolean z, Continuation continuation) {
        super(2, continuation);
        this.index = 8;
        this.state = callback;
        this.enabled = z;
    }

    /**
     * For indexes 0 to 7. The state is left null here and is set to the preferences object only in
     * create.
     */
    public SetEnabledCoroutine(boolean z, Continuation continuation, int i) {
        super(2, continuation);
        this.index = i;
        this.enabled = z;
    }

    /**
     * Returns a new instance each time, carrying over index and enabled. For 0 to 7 the argument
     * becomes the new state. For 8 and any other index the argument is ignored, and this
     * instance's state is cast to OnBackPressedCallback and passed on.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.index) {
            case 0:
                SetEnabledCoroutine setEnabledCoroutine = new SetEnabledCoroutine(this.enabled, continuation, 0);
                setEnabledCoroutine.state = obj;
                return setEnabledCoroutine;
            case 1:
                SetEnabledCoroutine setEnabledCoroutine2 = new SetEnabledCoroutine(this.enabled, continuation, 1);
                setEnabledCoroutine2.state = obj;
                return setEnabledCoroutine2;
            case 2:
                SetEnabledCoroutine writer = new SetEnabledCoroutine(this.enabled, continuation, 2);
                writer.state = obj;
                return writer;
            case 3:
                SetEnabledCoroutine shallowCopy = new SetEnabledCoroutine(this.enabled, continuation, 3);
                shallowCopy.state = obj;
                return shallowCopy;
            case 4:
                SetEnabledCoroutine setEnabledCoroutine3 = new SetEnabledCoroutine(this.enabled, continuation, 4);
                setEnabledCoroutine3.state = obj;
                return setEnabledCoroutine3;
            case 5:
                SetEnabledCoroutine setEnabledCoroutine4 = new SetEnabledCoroutine(this.enabled, continuation, 5);
                setEnabledCoroutine4.state = obj;
                return setEnabledCoroutine4;
            case 6:
                SetEnabledCoroutine writer2 = new SetEnabledCoroutine(this.enabled, continuation, 6);
                writer2.state = obj;
                return writer2;
            case 7:
                SetEnabledCoroutine writer3 = new SetEnabledCoroutine(this.enabled, continuation, 7);
                writer3.state = obj;
                return writer3;
            case 8:
            default:
                return new SetEnabledCoroutine((OnBackPressedCallback) this.state, this.enabled, continuation);
        }
    }

    /**
     * Combines create and invokeSuspend in one synchronous step and returns Unit. Example: a
     * template with index 6 and enabled false, given a preferences object, produces an instance
     * holding that object, and invokeSuspend sets hasChargeKey to false. For 0 to 7 the first
     * argument is not cast here; the MutablePreferences cast happens later in invokeSuspend.
     */
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        // A second argument that is not a Continuation fails this cast before a branch is chosen.
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                SetEnabledCoroutine create = (SetEnabledCoroutine) create(obj, continuation);
                Unit unit = Unit.INSTANCE;
                create.invokeSuspend(unit);
                return unit;
            case 1:
                SetEnabledCoroutine setEnabledCoroutine = (SetEnabledCoroutine) create(obj, continuation);
                Unit unit2 = Unit.INSTANCE;
                setEnabledCoroutine.invokeSuspend(unit2);
                return unit2;
            case 2:
                SetEnabledCoroutine setEnabledCoroutine2 = (SetEnabledCoroutine) create(obj, continuation);
                Unit unit3 = Unit.INSTANCE;
                setEnabledCoroutine2.invokeSuspend(unit3);
                return unit3;
            case 3:
                SetEnabledCoroutine setEnabledCoroutine3 = (SetEnabledCoroutine) create(obj, continuation);
                Unit unit4 = Unit.INSTANCE;
                setEnabledCoroutine3.invokeSuspend(unit4);
                return unit4;
            case 4:
                SetEnabledCoroutine setEnabledCoroutine4 = (SetEnabledCoroutine) create(obj, continuation);
                Unit unit5 = Unit.INSTANCE;
                setEnabledCoroutine4.invokeSuspend(unit5);
                return unit5;
            case 5:
                SetEnabledCoroutine setEnabledCoroutine5 = (SetEnabledCoroutine) create(obj, continuation);
                Unit unit6 = Unit.INSTANCE;
                setEnabledCoroutine5.invokeSuspend(unit6);
                return unit6;
            case 6:
                SetEnabledCoroutine setEnabledCoroutine6 = (SetEnabledCoroutine) create(obj, continuation);
                Unit unit7 = Unit.INSTANCE;
                setEnabledCoroutine6.invokeSuspend(unit7);
                return unit7;
            case 7:
                SetEnabledCoroutine setEnabledCoroutine7 = (SetEnabledCoroutine) create(obj, continuation);
                Unit unit8 = Unit.INSTANCE;
                setEnabledCoroutine7.invokeSuspend(unit8);
                return unit8;
            case 8:
            default:
                // The cast to CoroutineScope throws on any other argument type, even though create
                // discards it.
                SetEnabledCoroutine setEnabledCoroutine8 = (SetEnabledCoroutine) create((Object) (CoroutineScope) obj, (Continuation) obj2);
                Unit unit9 = Unit.INSTANCE;
                setEnabledCoroutine8.invokeSuspend(unit9);
                return unit9;
        }
    }

    /**
     * Applies the flag on the instance built by create. If state holds a type other than the
     * preferences object for 0 to 7 or the callback for 8, the cast in the chosen branch throws
     * ClassCastException.
     */
    public final Object invokeSuspend(Object obj) {
        int i = this.index;
        Unit unit = Unit.INSTANCE;
        boolean z = this.enabled;
        switch (i) {
            case 0:
                // Unit from invoke is not a failure result, so this check passes. A failure result
                // would throw here before anything is written.
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences = (MutablePreferences) this.state;
                preferences.set(PreferenceKeys.isAutoRefreshKey, z);
                return unit;
            case 1:
                ResultKt.throwOnFailure(obj);
                ((MutablePreferences) this.state).set(PreferenceKeys.isServiceRunningKey, z);
                return unit;
            case 2:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences2 = (MutablePreferences) this.state;
                preferences2.set(PreferenceKeys.isDigitalKeyEnabledKey, z);
                return unit;
            case 3:
                ResultKt.throwOnFailure(obj);
                ((MutablePreferences) this.state).set(PreferenceKeys.isUseBluetoothKey, z);
                return unit;
            case 4:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences3 = (MutablePreferences) this.state;
                preferences3.set(PreferenceKeys.drivingDataEnabledKey, z);
                return unit;
            case 5:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences4 = (MutablePreferences) this.state;
                preferences4.set(PreferenceKeys.hasAcHeatingKey, z);
                return unit;
            case 6:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences5 = (MutablePreferences) this.state;
                preferences5.set(PreferenceKeys.hasChargeKey, z);
                return unit;
            case 7:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences6 = (MutablePreferences) this.state;
                preferences6.set(PreferenceKeys.useNewApiKey, z);
                return unit;
            case 8:
            default:
                // Reached for index 8 and for every index outside 0 to 7. The callback is the one
                // given to the first constructor.
                ResultKt.throwOnFailure(obj);
                // setEnabled stores the flag, then runs the callback's enabled-changed listener.
                ((OnBackPressedCallback) this.state).setEnabled(z);
                return unit;
        }
    }
}
