/*
 * One lambda class for seven different two-argument composable calls, picked by kind; each takes a
 * Composer and an int and returns Unit. owner and argument hold the call's receiver and extra
 * argument and are cast per kind. index serves either as an item index or as the changed word,
 * depending on kind.
 */
package ui;

import binding.TyreGaugeBinder;

import composable.ComposableContent;

import function.PairCallback;

import java.util.List;

import kotlin.Unit;

import lambda.ArityLambda;

import lazylayout.LazyItemProvider;

import modifier.ComposeModifier;

import row.ActionRowRenderer;

import runtime.Composer;
import runtime.ComposerUtils;
import runtime.ProvidedValue;

import shadow.ShadowScope;

import text.TextSpec;

import upload.UploadQueue;

import widgets.ListComposables;
import widgets.QueueComposables;

public final class DispatchLambda extends ArityLambda implements PairCallback {
    /**
     * Chooses the branch in invoke. Values 0 to 5 have their own cases, and any other value falls
     * to ActionRowRenderer.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;
    /**
     * Item index for kinds 0, 1 and 5. For kinds 2, 3, 4 and the default branch it is the changed
     * word, which gets bit value 1 ORed in before changedFlags.
     */
    public final int index;

    public DispatchLambda(Object owner, int index, Object argument, int changed, int kind) {
        super(2);
        this.kind = kind;
        this.owner = owner;
        this.index = index;
        this.argument = argument;
    }

    public DispatchLambda(int index, int kind, Object owner, Object argument) {
        super(2);
        this.kind = kind;
        this.index = index;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Fixes kind 1, so owner is a LazyItemProvider for lambdas built here.
     */
    public DispatchLambda(int index, LazyItemProvider lazyItemProvider, Object argument) {
        super(2);
        this.kind = 1;
        this.owner = lazyItemProvider;
        this.index = index;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                // Kind 0 uses a constant changedFlags(1) rather than a captured changed word.
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                ((ItemGroupState) this.owner).itemContent(this.index, this.argument, composer, ComposerUtils.changedFlags(1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) p1;
                // Skips only when p2's low two bits are 2 and the composer is skipping. For
                // example, p2 = 6 gives 6 & 3 = 2, so it skips if skipping, while p2 = 3 always
                // renders with changed word 0.
                if ((((Number) p2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    ((LazyItemProvider) this.owner).itemContent(this.index, this.argument, composer2, 0);
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) p1;
                ((Number) p2).intValue();
                ListComposables.render((TextSpec) this.owner, (List) this.argument, composer3, ComposerUtils.changedFlags(this.index | 1));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) p1;
                ((Number) p2).intValue();
                QueueComposables.render((UploadQueue) this.owner, (ComposableContent) this.argument, composer4, ComposerUtils.changedFlags(this.index | 1));
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) p1;
                ((Number) p2).intValue();
                ComposerUtils.provide((ProvidedValue) this.owner, (PairCallback) this.argument, composer5, ComposerUtils.changedFlags(this.index | 1));
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) p1;
                ((Number) p2).intValue();
                // Kind 5 passes index as a plain argument and the constant 3073 as the changed
                // word.
                TyreGaugeBinder.bind((ShadowScope) this.owner, this.index, (ComposableContent) this.argument, composer6, 3073);
                return Unit.INSTANCE;
            default:
                // Any kind outside 0 to 5 lands here. owner must be a ComposeModifier and argument
                // a ComposableContent, or the casts throw.
                Composer composer7 = (Composer) p1;
                ((Number) p2).intValue();
                ActionRowRenderer.render((ComposeModifier) this.owner, (ComposableContent) this.argument, composer7, ComposerUtils.changedFlags(this.index | 1));
                return Unit.INSTANCE;
        }
    }
}
