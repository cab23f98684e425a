/*
 * A DataStore edit block that writes one captured float under fontSizeOffsetKey. invoke casts the
 * first argument to MutablePreferences, and create builds a copy that holds it in L$0. invoke then
 * runs invokeSuspend once and returns Unit.
 */
package app.sync;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FloatSettingUploader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final float $value;
    public Object L$0;

    public FloatSettingUploader(float f, Continuation continuation) {
        super(2, continuation);
        this.$value = f;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FloatSettingUploader floatSettingUploader = new FloatSettingUploader(this.$value, continuation);
        floatSettingUploader.L$0 = obj;
        return floatSettingUploader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FloatSettingUploader floatSettingUploader = (FloatSettingUploader) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        floatSettingUploader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume Result is rethrown before the write. Otherwise the value is boxed to
        // Float and written as is, so -2.0f is stored as -2.0, and zero or negative values are not
        // filtered.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.L$0).set(PreferenceKeys.fontSizeOffsetKey, new Float(this.$value));
        return Unit.INSTANCE;
    }
}
