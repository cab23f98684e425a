/*
 * A broadcast receiver that logs every intent it receives and shows a short success toast; the
 * intent's contents are never read.
 */
package com.my.mg.feature.widget.selector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import logging.AppLogger;

/**
 * 接收系统桌面添加小部件成功后的回调。
 */
public final class WidgetPinResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.info("WidgetPin", "收到系统桌面回调：用户已确认添加小部件");
        // A null context skips only the toast; the log line above is still written.
        if (context != null) {
            Toast.makeText(context, "已成功添加到桌面", Toast.LENGTH_SHORT).show();
        }
    }
}
