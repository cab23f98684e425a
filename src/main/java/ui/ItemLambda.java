package ui;

import androidx.compose.foundation.lazy.a_2;

import content.ItemContentRenderer;

import function.QuadCallback;

import kotlin.Unit;

import lambda.ArityLambda;

import runtime.Composer;

/**
 * Four-argument item lambda that renders an item scope through ItemContentRenderer. It derives the
 * changed flags for the scope and skips the group when nothing changed.
 */
public final class ItemLambda extends ArityLambda implements QuadCallback {
    public ItemLambda(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        a_2 itemScope = (a_2) p1;
        ((Number) p2).intValue();
        Composer composer = (Composer) p3;
        int flags = ((Number) p4).intValue();
        // When neither the 2 nor the 4 bit is set, the flags get 4 if the scope instance changed
        // and 2 if it did not.
        if ((flags & 6) == 0) {
            flags |= composer.changedInstance(itemScope) ? 4 : 2;
        }
        // For example, incoming 0x80 with an unchanged scope becomes 0x82, and 0x82 & 0x83 equals
        // 130, so the group is skipped if the composer is skipping. Only flags & 14 reach the
        // renderer.
        if ((flags & 0x83) == 130 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ItemContentRenderer.INSTANCE.render(itemScope, composer, flags & 14);
        }
        return Unit.INSTANCE;
    }
}
