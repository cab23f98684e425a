/*
 * Function object that passes a fixed text literal to z2_2.b and returns Unit. It skips drawing
 * when the second argument's low two bits are 2 and composer.D() is true.
 * ComposableCache.openTrunkLabel wraps INSTANCE.
 */
package app.connect;

import S.z2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConfirmOpenText implements Function2 {
    public static final ConfirmOpenText INSTANCE = new ConfirmOpenText();

    @Override
    public final Object invoke(Object o, Object o1) {
        W.r_2 composer = (W.r_2) o;
        if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            z2_2.b("\u6253\u5f00\u540e\u5907\u7bb1", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
