/*
 * A Glance widget click callback whose onAction does no work and returns Unit at once, so a click
 * bound to it has no effect.
 */
package com.my.mg.feature.widget.provider;

import androidx.glance.appwidget.action.ActionCallback;
import androidx.glance.action.ActionParameters;
import androidx.glance.GlanceId;

import android.content.Context;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

/**
 * 空实现回调，点击时不执行任何操作。
 */
public final class IgnoreActionCallback implements ActionCallback {
    @Override
    public final Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        // Returning Unit completes the suspend call without suspending.
        return Unit.INSTANCE;
    }
}
