/*
 * Pager defaults: a spacing constant, an empty DefaultState layout info built once at class load,
 * and rememberPagerState. rememberPagerState remembers an AnimatedPanel across recomposition and
 * restores it through rememberSaveable with AnimatedPanel.SAVER.
 */
package ui;

import binding.TyreGaugeBinder;

import collections.EmptyCollection;

import context.EmptyContext;

import coroutine.BuildersKt;

import internal.ContextScope;

import kotlin.jvm.functions.Function0;

import runtime.Composer;
import runtime.ComposerConstants;

import saveable.ImageViewer;

import image.cache.ResourceHolder;

import scroll.Orientation;

import unit.Density;

public abstract class PagerDefaults {
    public static final float DefaultSpacing = 1;
    public static final PagerLayoutInfo DefaultState;

    static {
        // DefaultState uses this empty result, zero sizes and offsets, an empty page collection,
        // vertical orientation and a scope over EmptyContext.
        EmptyMeasureResult emptyMeasureResult = new EmptyMeasureResult(0);
        ContextScope contextScope = BuildersKt.createScope(EmptyContext.INSTANCE);
        Density density = TyreGaugeBinder.defaultDensity();
        long constraints = android.support.v4.media.session.a_2.b(0, 0, 15);
        DefaultState = new PagerLayoutInfo(null, 0, false, 0.0f, emptyMeasureResult, 0.0f, false, contextScope, density, constraints, EmptyCollection.INSTANCE, 0, 0, 0, Orientation.Vertical, 0, 0);
    }

    public static final AnimatedPanel rememberPagerState(int i, int i2, Composer composer) {
        // When bit 0 of i2 is set, the page argument is replaced with 0, so rememberPagerState(5,
        // 1, c) starts at page 0.
        if ((i2 & 1) != 0) {
            i = 0;
        }
        Object[] objArr = new Object[0];
        ResourceHolder resourceHolder = AnimatedPanel.SAVER;
        // The non-short-circuit | makes both changed calls run on every pass. If either reports a
        // change, or nothing is remembered yet, a new NewStateFactory replaces the remembered one.
        boolean changed = composer.changed(i) | composer.changed(0);
        Object remembered = composer.rememberedValue();
        if (changed || remembered == ComposerConstants.EMPTY) {
            remembered = new NewStateFactory(i);
            composer.updateRememberedValue(remembered);
        }
        return (AnimatedPanel) ImageViewer.rememberSaveable(objArr, resourceHolder, (Function0) remembered, composer, 0, 4);
    }
}
