/*
 * Restart lambda for CompositionContext.pager. It captures every argument of one call and, each
 * time it is invoked with a Composer, makes the same call again.
 */
package ui;

import compose.CompositionContext;

import foundation.PagerItemProvider;
import foundation.PagerMeasurePolicy;

import function.ActionCallback;
import function.PairCallback;

import kotlin.Unit;

import lambda.ArityLambda;

import modifier.ComposeModifier;
import modifier.LayoutAlignment;

import runtime.Composer;
import runtime.ComposerUtils;

import scroll.ScrollConfig;

public final class ContentLambda extends ArityLambda implements PairCallback {
    public final ComposeModifier layout;
    public final AnimatedPanel $currentPager;
    public final PagerItemProvider $itemProvider;
    public final PagerMeasurePolicy $measurePolicy;
    public final LayoutAlignment $placementScopeInvalidator;
    public final ScrollConfig $prefetchState;
    public final boolean $reverseLayoutState;
    public final ActionCallback $scrollToBeConsumed;
    public final int $$changed;
    public final int $$default;

    /**
     * Parameter order differs from the call order in invoke. i is the changed word, i2 the
     * defaults word, and composeModifier is kept in the field named layout.
     */
    public ContentLambda(int i, int i2, PagerMeasurePolicy pagerMeasurePolicy, PagerItemProvider pagerItemProvider, AnimatedPanel animatedPanel, ActionCallback actionCallback, LayoutAlignment layoutAlignment, ComposeModifier composeModifier, ScrollConfig scrollConfig, boolean z) {
        super(2);
        this.layout = composeModifier;
        this.$currentPager = animatedPanel;
        this.$itemProvider = pagerItemProvider;
        this.$measurePolicy = pagerMeasurePolicy;
        this.$placementScopeInvalidator = layoutAlignment;
        this.$prefetchState = scrollConfig;
        this.$reverseLayoutState = z;
        this.$scrollToBeConsumed = actionCallback;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p2 is only unboxed and its value is not used.
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // Only the changed word gets bit value 1 ORed in before changedFlags, so a captured
        // $$changed of 4 is passed as changedFlags(5). The defaults word goes through unchanged,
        // and the stored field never changes, so every call passes the same flags.
        CompositionContext.pager(ComposerUtils.changedFlags(this.$$changed | 1), this.$$default, this.$measurePolicy, this.$itemProvider, this.$currentPager, composer, this.$scrollToBeConsumed, this.$placementScopeInvalidator, this.layout, this.$prefetchState, this.$reverseLayoutState);
        return Unit.INSTANCE;
    }
}
