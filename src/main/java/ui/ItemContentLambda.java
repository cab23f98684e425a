/*
 * Holds the arguments and two flag words of one PagerContent.layout call and replays that call
 * each time it is invoked with a Composer, returning Unit.
 */
package ui;

import foundation.PagerItemProvider;
import foundation.PagerMeasurePolicy;

import function.ActionCallback;
import function.PairCallback;

import kotlin.Unit;

import lambda.ArityLambda;

import modifier.ComposeModifier;
import modifier.LayoutAlignment;

import paging.PagerContent;

import runtime.Composer;
import runtime.ComposerUtils;

import scroll.ScrollConfig;

/**
 * Restart lambda for PagerContent.layout: it calls layout again with the captured arguments and
 * the changed word passed through changedFlags.
 */
public final class ItemContentLambda extends ArityLambda implements PairCallback {
    /**
     * Holds the ComposeModifier argument, not a state object. It is passed to layout right after
     * the LayoutAlignment.
     */
    public final ComposeModifier $state;
    public final AnimatedPanel $currentPager;
    public final PagerItemProvider $itemProvider;
    public final ScrollConfig $prefetchState;
    public final boolean $reverseLayoutState;
    public final LayoutAlignment $placementScopeInvalidator;
    public final PagerMeasurePolicy $measurePolicy;
    public final ActionCallback $scrollToBeConsumed;
    public final int $$changed;
    public final int $$default;

    /**
     * i is the changed word and i2 the defaults word, both stored unmodified. Because the forced
     * bit is ORed in only at call time, every invocation passes the same flags; for example,
     * $$changed 6 always becomes changedFlags(7).
     */
    public ItemContentLambda(int i, int i2, PagerMeasurePolicy pagerMeasurePolicy, PagerItemProvider pagerItemProvider, AnimatedPanel animatedPanel, ActionCallback actionCallback, LayoutAlignment layoutAlignment, ComposeModifier composeModifier, ScrollConfig scrollConfig, boolean z) {
        super(2);
        this.$state = composeModifier;
        this.$currentPager = animatedPanel;
        this.$itemProvider = pagerItemProvider;
        this.$prefetchState = scrollConfig;
        this.$reverseLayoutState = z;
        this.$placementScopeInvalidator = layoutAlignment;
        this.$measurePolicy = pagerMeasurePolicy;
        this.$scrollToBeConsumed = actionCallback;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Anything but a Composer makes the cast throw. p2 is unboxed and its value is not used.
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // The forced bit goes only on the changed word; the defaults word is passed as it was.
        PagerContent.layout(ComposerUtils.changedFlags(this.$$changed | 1), this.$$default, this.$measurePolicy, this.$itemProvider, this.$currentPager, composer, this.$scrollToBeConsumed, this.$placementScopeInvalidator, this.$state, this.$prefetchState, this.$reverseLayoutState);
        return Unit.INSTANCE;
    }
}
