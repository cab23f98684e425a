package com.my.mg.feature.widget.provider;

import action.ActionCallback;
import params.ActionParams;
import scope.ActionScope;

import android.content.Context;

import coroutines.Continuation;

import kotlin.Unit;

/**
 * 空实现回调，点击时不执行任何操作。
 */
public final class IgnoreActionCallback implements ActionCallback {
    /**
     * Always returns Unit.INSTANCE at once, so the coroutine finishes without suspending and the
     * click has no effect.
     */
    @Override
    public final Object execute(Context context, ActionScope actionScope, ActionParams actionParams, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
