package app.sync;

import kotlin.Unit;

/**
 * Stores a single float as the font size offset in the preferences.
 */
public final class FloatSettingUploader extends Z3.i_2 implements g4.d_2 {
    public final float $value;
    public Object L$0;

    public FloatSettingUploader(float f, X3.d_2 continuation) {
        super(2, continuation);
        this.$value = f;
    }

    @Override
    public final X3.d_2 create(Object obj, X3.d_2 continuation) {
        FloatSettingUploader floatSettingUploader = new FloatSettingUploader(this.$value, continuation);
        floatSettingUploader.L$0 = obj;
        return floatSettingUploader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FloatSettingUploader floatSettingUploader = (FloatSettingUploader) create((I1.b_2) obj, (X3.d_2) obj2);
        Unit unit = Unit.INSTANCE;
        floatSettingUploader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Y3.a_2 coroutineSingletons = Y3.a_2.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the offset is written.
        f4.a_2.H(obj);
        ((I1.b_2) this.L$0).e(PreferenceKeys.fontSizeOffsetKey, new Float(this.$value));
        return Unit.INSTANCE;
    }
}
