package app.diskcache

import V4.l

import W.e0_2

import a5.f_2

import app.log.AppLog
import app.mqtt.MqttManager
import app.task.SuspendTask as TaskSuspendTask
import app.ui.theme.GlassPresets
import app.ui.theme.GlassStyle

import com.my.mg.feature.auth.ui.LinearCurves
import com.my.mg.platform.worker.startControlWorker
import com.my.mg.subsystem.control.TrunkConfirmActivity

import java.io.IOException

import s4.G_2
import s4.J_2

/** Coroutine body whose work is chosen by [kind]; [target] is the object it acts on. */
class SuspendTask(val target: Any, val kind: Int) {

    suspend operator fun invoke(scope: G_2): Any {
        when (kind) {
            0 -> {
                // Background cleanup of the cache: trim it and rebuild the journal when it has grown.
                val cache = target as Bitmap2
                // Cleanup holds the cache lock, the same one editors take, so trimming and journal
                // rewriting never interleave with an edit.
                synchronized(cache) {
                    if (!cache.initialized || cache.closed) {
                        return Unit
                    }
                    try {
                        cache.trimToSize()
                    } catch (e: IOException) {
                        cache.mostRecentTrimFailed = true
                    }
                    try {
                        if (cache.operationsSinceRewrite >= 2000) {
                            cache.writeJournal()
                        }
                    } catch (e: IOException) {
                        cache.mostRecentRebuildFailed = true
                        cache.journalWriter = l.h(f_2())
                    }
                }
                return Unit
            }
            1 -> {
                return startControlWorker("com.my.mg.action.TRUNK", target as TrunkConfirmActivity)
            }
            2 -> {
                (target as LinearCurves).invoke(false, "\u672a\u83b7\u53d6\u5230\u84dd\u7259\u94a5\u5319")
                return Unit
            }
            3 -> {
                return Unit
            }
            4 -> {
                val value = (target as e0_2<*>).value as GlassStyle
                GlassPresets.current = value
                return Unit
            }
            5 -> {
                val manager = target as MqttManager
                try {
                    // A disconnect failure is only logged, so close and clearing the client still
                    // happen.
                    manager.client?.disconnect()
                } catch (e: Exception) {
                    AppLog.error(null, "MqttManager", "MQTT destroy \u65ad\u8fde\u5f02\u5e38: " + e.message)
                }
                manager.client?.close()
                // With the client cleared, later safe calls on it do nothing.
                manager.client = null
                return Unit
            }
            else -> {
                val owner = target as v.c_2
                val pending = owner.A
                // The pending value is used at most once: it is cleared whether or not a source
                // was present to launch the task.
                if (pending != null) {
                    val wrapped = z.g_2(pending)
                    val source = owner.p
                    if (source != null) {
                        J_2.u(owner.z0(), null, TaskSuspendTask(source, wrapped, null, 19), 3)
                    }
                    owner.A = null
                }
                return Unit
            }
        }
    }
}
