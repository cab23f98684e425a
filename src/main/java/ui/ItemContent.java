/*
 * Composable lambda that renders one item of an ItemGroupState. It finds the interval returned for
 * the index and calls that interval's item content with the index made local to the interval.
 */
package ui;

import function.PairCallback;

import kotlin.Unit;

import lambda.ArityLambda;

import lazylayout.Interval;
import lazylayout.IntervalList;

import runtime.Composer;

public final class ItemContent extends ArityLambda implements PairCallback {
    public final int $index;
    public final ItemGroupState $list;

    public ItemContent(ItemGroupState itemGroupState, int i) {
        super(2);
        this.$list = itemGroupState;
        this.$index = i;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Skips when p2's low two bits equal 2 and the composer is skipping, and renders
        // otherwise.
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ItemGroupState $this$Content = this.$list;
            IntervalList intervalList = $this$Content.holder.slots;
            int i = this.$index;
            // The interval's value must be an ItemProvider. Its start is subtracted from the
            // index, so $index 7 in an interval starting at 5 reaches itemScope as 2.
            Interval interval = intervalList.get(i);
            ((ItemProvider) interval.value).itemScope.invoke($this$Content.scope, i - interval.startIndex, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
