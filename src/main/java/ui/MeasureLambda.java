/*
 * Layout callback that grows a measured size by captured amounts and passes each side through a
 * helper with the captured offset. It then lays out with no alignment lines and the given
 * placement.
 */
package ui;

import collections.EmptyMap;
import collections.MapUtils;

import function.ActionCallback;
import function.TripleCallback;

import lambda.ArityLambda;

import lazylayout.LazyMeasureScope;

public final class MeasureLambda extends ArityLambda implements TripleCallback {
    public final int $itemIndex;
    public final long $itemOffset;
    public final LazyMeasureScope $positionedItems;
    public final int $scrollOffset;

    public MeasureLambda(LazyMeasureScope lazyMeasureScope, long j, int i, int i2) {
        super(3);
        this.$positionedItems = lazyMeasureScope;
        this.$itemOffset = j;
        this.$itemIndex = i;
        this.$scrollOffset = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int rawWidth = ((Number) obj).intValue();
        int rawHeight = ((Number) obj2).intValue();
        ActionCallback placement = (ActionCallback) obj3;
        // $itemIndex is added to the width and $scrollOffset to the height. For example, raw width
        // 100 with $itemIndex 8 gives 108, which goes to a_2.w with $itemOffset.
        int i = rawWidth + this.$itemIndex;
        long j = this.$itemOffset;
        int width = android.support.v4.media.session.a_2.w(j, i);
        int height = android.support.v4.media.session.a_2.v(j, rawHeight + this.$scrollOffset);
        MapUtils.emptyMap();
        // Alignment lines are always the empty map, and the placement callback is passed through
        // unchanged.
        return this.$positionedItems.measureScope.layout(width, height, EmptyMap.INSTANCE, placement);
    }
}
