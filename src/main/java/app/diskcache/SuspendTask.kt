/*
 * Runs one of several suspending jobs selected by kind against the untyped target. Kind 1 starts
 * the trunk control worker, kind 4 copies a chosen glass style into the shared preset, and kind 5
 * tears down the MQTT client. Kind 3 does nothing, and kinds 1 and 4 throw if target has the wrong
 * type.
 */
package app.diskcache

import androidx.compose.runtime.MutableState

import logging.AppLogger as AppLog
import app.mqtt.MqttManager
import app.ui.theme.GlassPresets
import app.ui.theme.PresetOption as GlassStyle

import com.my.mg.platform.worker.startControlWorker
import com.my.mg.subsystem.control.TrunkConfirmActivity

import kotlinx.coroutines.CoroutineScope

/** Coroutine body whose work is chosen by [kind]; [target] is the object it acts on. */
class SuspendTask(val target: Any, val kind: Int) {

    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // Kind 2 and any other unlisted value fall to the else branch and throw.
        when (kind) {
            1 -> {
                // This is the only branch whose result is not Unit; it returns whatever the worker
                // call returns.
                return startControlWorker("com.my.mg.action.TRUNK", target as TrunkConfirmActivity)
            }
            3 -> {
                return Unit
            }
            4 -> {
                val value = (target as MutableState<*>).value as GlassStyle
                GlassPresets.sirenAura.value = value
                return Unit
            }
            5 -> {
                val manager = target as MqttManager
                // A failed disconnect is only logged, so close and the reset below still run.
                try {
                    manager.mqttClient?.disconnect()
                } catch (e: Exception) {
                    AppLog.error(null, "MqttManager", "MQTT destroy \u65ad\u8fde\u5f02\u5e38: " + e.message)
                }
                manager.mqttClient?.close()
                // Cleared so later calls that reach the client through the nullable reference skip
                // it.
                manager.mqttClient = null
                return Unit
            }
            else -> throw IllegalArgumentException("SuspendTask kind $kind")
        }
    }
}
