package com.my.mg.subsystem.bluetooth.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.ServiceCompat
import app.bluetooth.manage.BleKeyMissingException
import app.bluetooth.manage.VehicleBleController
import app.notify.NotificationHelper
import app.proximity.MqttServiceManager
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * 数字钥匙前台服务（connectedDevice 类型），运行期间常驻通知。
 */
class ProximityService : Service() {

    /** 服务的协程作用域，服务停止时取消。 */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** MQTT 远程指令；蓝牙上锁/解锁用数字钥匙的控制器（没有蓝牙钥匙时为空）。 */
    private val mqttServiceManager by lazy {
        MqttServiceManager(applicationContext, scope) {
            try {
                VehicleBleController.getInstance(applicationContext)
            } catch (e: BleKeyMissingException) {
                null
            }
        }
    }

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
        startMqttIfConfigured()
        AppLogger.info("ProximityService", "数字钥匙服务已启动, action=${intent?.action}")
        return START_STICKY
    }

    override fun onDestroy() {
        isRunning = false
        scope.launch { mqttServiceManager.stopMqtt() }.invokeOnCompletion { scope.cancel() }
        AppLogger.info("ProximityService", "数字钥匙服务已停止")
        super.onDestroy()
    }

    /** 按设置启动 MQTT：开启（is_mqtt_enabled）且填了私钥时重新连接，否则断开。 */
    fun startMqttIfConfigured() {
        scope.launch {
            val repo = ConfigRepository.get(applicationContext)
            repo.sync()
            mqttServiceManager.stopMqtt()
            if (repo.api.readValue(PreferenceKeys.isMqttEnabledKey, false) as Boolean && repo.getCountryCode().isNotBlank()) {
                mqttServiceManager.startMqtt()
            }
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 2001

        /** 服务是否在前台运行 */
        @JvmField
        @Volatile
        var isRunning = false
    }
}
