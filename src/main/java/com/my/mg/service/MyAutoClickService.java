/*
 * An accessibility service used as a watchdog: on connection and on each window state change it
 * calls recoverService. That method restarts the proximity foreground service through
 * BleServiceController when the digital key setting is on and ProximityService.running is false.
 * An Exception raised during that check is logged and does not leave the method, so the
 * accessibility callbacks carry on.
 */
package com.my.mg.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import app.sync.ConfigRepository;
import logging.AppLogger;
import app.proximity.BleServiceController;

import com.my.mg.subsystem.bluetooth.service.ProximityService;

/**
 * 无障碍守护服务：在窗口变化或服务连接时检查并恢复前台服务。
 */
public final class MyAutoClickService extends AccessibilityService {
    @Override
    public void onServiceConnected() {
        // The superclass call runs first, so the framework's connection setup is done before the
        // first recovery check.
        super.onServiceConnected();
        AppLogger.info("MyAutoClickService", "无障碍服务已连接");
        recoverService("服务初次连接绑定");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        // Only TYPE_WINDOW_STATE_CHANGED starts the check; null events and every other event type
        // are ignored.
        if (accessibilityEvent != null && accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            recoverService("窗口状态变化");
        }
    }

    @Override
    public void onInterrupt() {
        AppLogger.info("MyAutoClickService", "无障碍服务接收到中断信号");
    }

    public final void recoverService(String reason) {
        // Exceptions from reading the config or from the restart are caught below, so they are
        // logged instead of reaching the framework callback that made this call.
        try {
            // 配置已开启但前台服务未运行时，尝试重新拉起
            boolean isStartEnabled = ConfigRepository.pool.getConfigRepository(this).isDigitalKeyEnabled();
            // Restarts only when the digital key is enabled and ProximityService.running is false, so
            // a service that is already running is never restarted twice.
            if (isStartEnabled && !ProximityService.running) {
                AppLogger.info("MyAutoClickService", "检测到前台服务未运行，尝试恢复 (原因: " + reason + ")");
                // The reason string appears only in the log message above; the restart arguments
                // are the same on every call.
                BleServiceController.restart(this, true, null);
            }
        } catch (Exception e) {
            AppLogger.error(e, "MyAutoClickService", "无障碍守护唤醒过程发生异常");
        }
    }
}
