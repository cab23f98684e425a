package com.my.mg.subsystem.bluetooth.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.ServiceCompat
import app.notify.NotificationHelper
import logging.AppLogger

/**
 * 数字钥匙前台服务（connectedDevice 类型），运行期间常驻通知。
 */
class ProximityService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForegroundService 启动后必须尽快进入前台
        val notification = NotificationHelper.buildNotification(this, "数字钥匙运行中", "监听中")
        ServiceCompat.startForeground(
            this,
            NOTIFICATION_ID,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
        )
        isRunning = true
        AppLogger.info("ProximityService", "数字钥匙服务已启动, action=${intent?.action}")
        return START_STICKY
    }

    override fun onDestroy() {
        isRunning = false
        AppLogger.info("ProximityService", "数字钥匙服务已停止")
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 2001

        /** 服务是否在前台运行 */
        @JvmField
        @Volatile
        var isRunning = false
    }
}
