/*
 * Passes a fixed text literal, identical to the one OpenTrunkText.question draws, to z2_2.b and
 * returns Unit. ComposableCacheHolder.confirmTextLambda wraps INSTANCE, and TrunkConfirmContent
 * hands that object to M0_2.a.
 */
package app.connect;

import S.z2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConfirmTextLambda implements Function2 {
    public static final ConfirmTextLambda INSTANCE = new ConfirmTextLambda();

    @Override
    public final Object invoke(Object o, Object o1) {
        W.r_2 composer = (W.r_2) o;
        if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            z2_2.b("\u786e\u8ba4\u6253\u5f00\u540e\u5907\u7bb1\u5417\uff1f", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
