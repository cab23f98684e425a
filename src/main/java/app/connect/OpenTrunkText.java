/*
 * Draws one of two fixed text literals through z2_2.b, selected by variant. It has two shared
 * instances: question (0) and title (1). ComposableCache.confirmQuestionLabel wraps question and
 * ComposableCacheHolder.openTextLambda wraps title. Drawing is skipped when the second argument's
 * low two bits are 2 and composer.D() is true.
 */
package app.connect;

import S.z2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OpenTrunkText implements Function2 {
    public static final OpenTrunkText question = new OpenTrunkText(0);
    public static final OpenTrunkText title = new OpenTrunkText(1);
    /**
     * 0 draws the literal that ConfirmTextLambda draws; any other value draws the literal that
     * ConfirmOpenText draws.
     */
    public final int variant;

    public OpenTrunkText(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    W.r_2 composer = (W.r_2) o;
                    if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                        composer.R();
                    } else {
                        z2_2.b("\u786e\u8ba4\u6253\u5f00\u540e\u5907\u7bb1\u5417\uff1f", null, 0L, 0L, null, null, 0L,
                                null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    W.r_2 composer = (W.r_2) o;
                    if ((((Number) o1).intValue() & 3) == 2 && composer.D()) {
                        composer.R();
                    } else {
                        z2_2.b("\u6253\u5f00\u540e\u5907\u7bb1", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                null, composer, 6, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
