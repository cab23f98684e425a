/*
 * Handles a tap on the widget's Bluetooth capsule. If BleManager holds a link, the tap disconnects
 * it. Otherwise it connects with the default timeout, shows the result text or the missing-key
 * message as a Toast, and redraws the widget.
 */
package com.my.mg.feature.widget.provider

import android.content.Context
import android.widget.Toast
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import app.bluetooth.manage.BleKeyMissingException
import app.widget.DonationState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 车控小组件的蓝牙胶囊：小组件持有连接时断开，否则限时连接车辆；结果以 Toast 提示，之后重绘小组件。
 */
class BleToggleActionCallback : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        val manager = BleManager.getInstance(context)
        val message = if (manager.isHoldingLink) {
            manager.disconnect()
            "蓝牙已断开"
        } else {
            try {
                var result = ""
                // onResult runs inside startConnect before it returns, so result already holds the
                // text when it is read; state updates are ignored here.
                manager.startConnect(onResult = { _, text -> result = text }, onState = { _, _ -> })
                result
            } catch (e: BleKeyMissingException) {
                e.message ?: "不存在蓝牙钥匙"
            }
        }
        // A Toast needs a thread with a Looper, hence the switch to the main dispatcher.
        withContext(Dispatchers.Main) { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        DonationState().update(context, glanceId)
    }
}
