/*
 * Acts as a two-argument suspend block that stores one string in a preferences object under a key
 * chosen by index. The keys are 0 accessToken, 1 photoUrl, 2 brandCode, 3 deviceId and 4
 * cardLayoutV1. invoke casts its first argument to MutablePreferences and asks create for a new
 * writer holding it as editor. It then runs that writer's invokeSuspend with Unit straight away.
 * Nothing suspends, so the string is set by the time invoke returns Unit, and the writer invoke
 * was called on stays unchanged.
 */
package app.sync;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Writes one string preference; the index picks the key.
public final class ProfileStringWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Any index other than 0 to 3 behaves as 4, because create rebuilds it with index 4. For
     * example, a writer built with 9 ends up writing cardLayoutV1Key.
     */
    public final int index;
    /**
     * Null on a writer made by the constructor. Only the copy from create receives the preferences
     * object, which invokeSuspend casts back to MutablePreferences.
     */
    public Object editor;
    /**
     * The string stored under the chosen key. The template and every copy made by create share it.
     */
    public final String value;

    public ProfileStringWriter(String str, Continuation continuation, int i) {
        super(2, continuation);
        this.index = i;
        this.value = str;
    }

    /**
     * Makes a new writer per call with the same value, attaching the argument as its editor so the
     * template is never mutated. The default branch pins the copy's index to 4.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.index) {
            case 0:
                ProfileStringWriter copy2 = new ProfileStringWriter(this.value, continuation, 0);
                copy2.editor = obj;
                return copy2;
            case 1:
                ProfileStringWriter writer = new ProfileStringWriter(this.value, continuation, 1);
                writer.editor = obj;
                return writer;
            case 2:
                ProfileStringWriter shallowCopy13 = new ProfileStringWriter(this.value, continuation, 2);
                shallowCopy13.editor = obj;
                return shallowCopy13;
            case 3:
                ProfileStringWriter writer4 = new ProfileStringWriter(this.value, continuation, 3);
                writer4.editor = obj;
                return writer4;
            case 4:
            default:
                ProfileStringWriter writer5 = new ProfileStringWriter(this.value, continuation, 4);
                writer5.editor = obj;
                return writer5;
        }
    }

    /**
     * Example: a writer with index 3 and value "abc", called with a preferences object, sets
     * deviceIdKey to "abc" on that object and returns Unit. A first argument that is not
     * MutablePreferences, or a second that is not a Continuation, throws ClassCastException before
     * create runs.
     */
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        MutablePreferences preferences = (MutablePreferences) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                ProfileStringWriter create = (ProfileStringWriter) create((Object) preferences, continuation);
                Unit unit = Unit.INSTANCE;
                create.invokeSuspend(unit);
                return unit;
            case 1:
                ProfileStringWriter writer = (ProfileStringWriter) create((Object) preferences, continuation);
                Unit unit2 = Unit.INSTANCE;
                writer.invokeSuspend(unit2);
                return unit2;
            case 2:
                ProfileStringWriter writer2 = (ProfileStringWriter) create((Object) preferences, continuation);
                Unit unit3 = Unit.INSTANCE;
                writer2.invokeSuspend(unit3);
                return unit3;
            case 3:
                ProfileStringWriter writer3 = (ProfileStringWriter) create((Object) preferences, continuation);
                Unit unit4 = Unit.INSTANCE;
                writer3.invokeSuspend(unit4);
                return unit4;
            case 4:
            default:
                ProfileStringWriter writer4 = (ProfileStringWriter) create((Object) preferences, continuation);
                Unit unit5 = Unit.INSTANCE;
                writer4.invokeSuspend(unit5);
                return unit5;
        }
    }

    /**
     * Every branch passes the result through ResultKt.throwOnFailure before touching the editor, then stores the
     * value under its key.
     */
    public final Object invokeSuspend(Object obj) {
        int i = this.index;
        Unit unit = Unit.INSTANCE;
        String str = this.value;
        switch (i) {
            case 0:
                // Unit from invoke is not a failure result, so this returns normally and the write
                // goes ahead.
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences = (MutablePreferences) this.editor;
                PreferenceKeys store = PreferenceKeys.INSTANCE;
                preferences.set(PreferenceKeys.accessTokenKey, str);
                return unit;
            case 1:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences2 = (MutablePreferences) this.editor;
                PreferenceKeys store2 = PreferenceKeys.INSTANCE;
                preferences2.set(PreferenceKeys.photoUrlKey, str);
                return unit;
            case 2:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences3 = (MutablePreferences) this.editor;
                PreferenceKeys store3 = PreferenceKeys.INSTANCE;
                preferences3.set(PreferenceKeys.brandCodeKey, str);
                return unit;
            case 3:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences4 = (MutablePreferences) this.editor;
                PreferenceKeys store4 = PreferenceKeys.INSTANCE;
                preferences4.set(PreferenceKeys.deviceIdKey, str);
                return unit;
            case 4:
            default:
                ResultKt.throwOnFailure(obj);
                MutablePreferences preferences5 = (MutablePreferences) this.editor;
                PreferenceKeys store5 = PreferenceKeys.INSTANCE;
                preferences5.set(PreferenceKeys.cardLayoutV1Key, str);
                return unit;
        }
    }
}
