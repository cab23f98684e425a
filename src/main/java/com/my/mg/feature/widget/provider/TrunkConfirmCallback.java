/*
 * A Glance widget click callback whose only work is to launch TrunkConfirmActivity in a new task,
 * so the trunk step goes through that separate screen.
 */
package com.my.mg.feature.widget.provider;

import androidx.glance.appwidget.action.ActionCallback;
import androidx.glance.action.ActionParameters;
import androidx.glance.GlanceId;

import android.content.Context;
import android.content.Intent;

import com.my.mg.subsystem.control.TrunkConfirmActivity;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

/**
 * 小部件回调：拉起后备箱二次确认页面（TrunkConfirmActivity）。
 */
public final class TrunkConfirmCallback implements ActionCallback {
    @Override
    public final Object onAction(Context context, GlanceId glanceId, ActionParameters actionParameters, Continuation continuation) {
        // 拉起确认页面进行二次确认
        Intent intent = new Intent(context, TrunkConfirmActivity.class);
        // 非 Activity 的 Context 启动页面需要新任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The launch is fire-and-forget; no result from the activity is awaited.
        context.startActivity(intent);
        // Unit is returned right after startActivity, finishing the callback without suspending.
        return Unit.INSTANCE;
    }
}
