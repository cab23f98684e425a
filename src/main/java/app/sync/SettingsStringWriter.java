/*
 * Acts as a two-argument suspend block that stores one string in a preferences object under a key
 * picked by index. The keys are 0 userId, 1 appId, 2 carBrand, 3 vin, 4 companionDeviceAddress and
 * 5 widgetLastUpdateTime. invoke casts its first argument to MutablePreferences, asks create for a
 * new writer holding that object as editor, and runs the new writer's invokeSuspend with Unit
 * immediately. No branch suspends, so the value is stored before invoke returns Unit. The instance
 * invoke is called on keeps a null editor and is never changed.
 */
package app.sync;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Writes one string preference; the index picks the key.
public final class SettingsStringWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Null on a writer built by the constructor. It is filled only on the copy made by create, and
     * invokeSuspend casts it to MutablePreferences.
     */
    public Object editor;
    /**
     * Any index outside 0 to 4 acts as 5: create rebuilds it with index 5, so it writes
     * widgetLastUpdateTimeKey.
     */
    public final int index;
    /**
     * The string written under the chosen key. The template and each copy from create share it.
     */
    public final String value;

    public SettingsStringWriter(String str, Continuation continuation, int i) {
        super(2, continuation);
        this.index = i;
        this.value = str;
    }

    /**
     * Creates a separate writer for every call, with the same value and the argument as editor, so
     * repeated calls on one template do not share editors.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.index) {
            case 0:
                SettingsStringWriter shallowCopy = new SettingsStringWriter(this.value, continuation, 0);
                shallowCopy.editor = obj;
                return shallowCopy;
            case 1:
                SettingsStringWriter writer1 = new SettingsStringWriter(this.value, continuation, 1);
                writer1.editor = obj;
                return writer1;
            case 2:
                SettingsStringWriter writer = new SettingsStringWriter(this.value, continuation, 2);
                writer.editor = obj;
                return writer;
            case 3:
                SettingsStringWriter writer2 = new SettingsStringWriter(this.value, continuation, 3);
                writer2.editor = obj;
                return writer2;
            case 4:
                SettingsStringWriter writer3 = new SettingsStringWriter(this.value, continuation, 4);
                writer3.editor = obj;
                return writer3;
            case 5:
            default:
                SettingsStringWriter writer4 = new SettingsStringWriter(this.value, continuation, 5);
                writer4.editor = obj;
                return writer4;
        }
    }

    /**
     * Example: a writer with index 3 and value "x1", called with a preferences object, sets vinKey
     * to "x1" on that object and returns Unit. A first argument that is not MutablePreferences, or
     * a second that is not a Continuation, throws ClassCastException before create is reached.
     */
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        MutablePreferences preferences = (MutablePreferences) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                SettingsStringWriter create = (SettingsStringWriter) create((Object) preferences, continuation);
                Unit unit = Unit.INSTANCE;
                create.invokeSuspend(unit);
                return unit;
            case 1:
                SettingsStringWriter writer1 = (SettingsStringWriter) create((Object) preferences, continuation);
                Unit unit2 = Unit.INSTANCE;
                writer1.invokeSuspend(unit2);
                return unit2;
            case 2:
                SettingsStringWriter create2 = (SettingsStringWriter) create((Object) preferences, continuation);
                Unit unit3 = Unit.INSTANCE;
                create2.invokeSuspend(unit3);
                return unit3;
            case 3:
                SettingsStringWriter create3 = (SettingsStringWriter) create((Object) preferences, continuation);
                Unit unit4 = Unit.INSTANCE;
                create3.invokeSuspend(unit4);
                return unit4;
            case 4:
                SettingsStringWriter create4 = (SettingsStringWriter) create((Object) preferences, continuation);
                Unit unit5 = Unit.INSTANCE;
                create4.invokeSuspend(unit5);
                return unit5;
            case 5:
            default:
                SettingsStringWriter create5 = (SettingsStringWriter) create((Object) preferences, continuation);
                Unit unit6 = Unit.INSTANCE;
                create5.invokeSuspend(unit6);
                return unit6;
        }
    }

    /**
     * Each branch checks the resume result with ResultKt.throwOnFailure, then stores the value under the key
     * picked by index.
     */
    public final Object invokeSuspend(Object obj) {
        int i = this.index;
        Unit unit = Unit.INSTANCE;
        String str = this.value;
        switch (i) {
            case 0:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences = (MutablePreferences) this.editor;
                preferences.set(PreferenceKeys.userIdKey, str);
                return unit;
            case 1:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences2 = (MutablePreferences) this.editor;
                preferences2.set(PreferenceKeys.appIdKey, str);
                return unit;
            case 2:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences3 = (MutablePreferences) this.editor;
                preferences3.set(PreferenceKeys.carBrandKey, str);
                return unit;
            case 3:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences4 = (MutablePreferences) this.editor;
                preferences4.set(PreferenceKeys.vinKey, str);
                return unit;
            case 4:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences5 = (MutablePreferences) this.editor;
                preferences5.set(PreferenceKeys.companionDeviceAddressKey, str);
                return unit;
            case 5:
            default:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences6 = (MutablePreferences) this.editor;
                // The update time is kept as the exact string passed in; nothing here parses or
                // checks its format.
                preferences6.set(PreferenceKeys.widgetLastUpdateTimeKey, str);
                return unit;
        }
    }
}
