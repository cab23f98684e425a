/*
 * Turns an action string into a RemoteControlWorker request. actionType strips the shared prefix
 * and maps the rest to an ACTION_TYPE. startControlWorker puts that type and any optional AC,
 * seat-heat or window parameters into the work input and enqueues it. getActionName gives the
 * labels used in notifications.
 */
package com.my.mg.platform.worker

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.feature.vehicle.data.model.WindowControlParams

// ==================== 常量 ====================

/** 控车动作字符串（小组件、快捷图块、NFC 等使用）的公共前缀 */
private const val ACTION_PREFIX = "com.my.mg.action."

/** RemoteControlWorker 能执行的 ACTION_TYPE */
private val ACTION_TYPES = setOf(
    "LOCK", "UNLOCK", "TRUNK", "ACON", "ACOFF", "ACHEATON", "ACHEATOFF", "ACCOLDON", "ACCOLDOFF",
    "BLOWON", "BLOWOFF", "OPEN", "CLOSE", "FIND", "HSON", "HSOFF",
)

/**
 * 通过网络远控车辆：把动作交给 RemoteControlWorker 执行。
 *
 * @param action "com.my.mg.action.LOCK" 这类动作字符串（也接受不带前缀的 ACTION_TYPE）
 * @return 已入队的任务；动作无法识别时不入队，返回 null
 *
 * 每种动作一个 unique work（REPLACE）：同一动作再次下发时取消仍在进行的旧任务，
 * 调用方等待的始终是自己拿到的这个任务 ID。
 */
fun startControlWorker(
    action: String,
    context: Context,
    acParams: TurnOnACParams? = null,
    heatSeatParams: HeatSeatParams? = null,
    windowParams: WindowControlParams? = null,
): OneTimeWorkRequest? {
    // e.g. "com.my.mg.action.AC.HEATING.ON" becomes "ACHEATON" and a bare "FIND" stays "FIND".
    // "com.my.mg.action.BOOT" matches nothing, so null is returned before anything is enqueued.
    val type = actionType(action) ?: return null
    val input = Data.Builder().putString("ACTION_TYPE", type)
    // Only parameter objects that are passed add keys, so the worker sees no target_temp unless
    // acParams was given.
    acParams?.let { input.putString("target_temp", it.targettemperature) }
    heatSeatParams?.let {
        input.putString("target_seat", it.target)
        input.putString("level_seat", it.level)
    }
    windowParams?.let {
        // The target is written as given, so callers that built WindowControlParams without one
        // send the default 3.
        input.putInt("window_target", it.target)
        // -1 表示不指定开度
        input.putInt("window_position", it.position ?: -1)
    }
    val request = OneTimeWorkRequestBuilder<RemoteControlWorker>()
        .setInputData(input.build())
        .build()
    // The unique name includes the type, so REPLACE cancels only a queued or running request for
    // the same action; e.g. a second LOCK replaces the first, while an UNLOCK in progress is left
    // alone.
    WorkManager.getInstance(context).enqueueUniqueWork("remote_control_$type", ExistingWorkPolicy.REPLACE, request)
    // The returned request's id identifies the newly enqueued work, which callers can watch
    // through WorkManager.
    return request
}

/** 动作字符串 → ACTION_TYPE；急速升温开关（AC.HEATING.ON/OFF）即空调制热。 */
private fun actionType(action: String): String? = when (val name = action.removePrefix(ACTION_PREFIX)) {
    "AC.HEATING.ON" -> "ACHEATON"
    "AC.HEATING.OFF" -> "ACHEATOFF"
    in ACTION_TYPES -> name
    else -> null
}

/** ACTION_TYPE 的中文名，用于通知；未知类型原样返回。 */
fun getActionName(type: String): String = when (type) {
    "LOCK" -> "锁车"
    "UNLOCK" -> "解锁"
    "TRUNK" -> "开后备箱"
    "ACON" -> "开启空调"
    "ACOFF" -> "关闭空调"
    "ACHEATON" -> "开启急速升温"
    "ACHEATOFF" -> "关闭急速升温"
    "ACCOLDON" -> "开启急速降温"
    "ACCOLDOFF" -> "关闭急速降温"
    "BLOWON" -> "开启通风"
    "BLOWOFF" -> "关闭通风"
    "OPEN" -> "打开车窗"
    "CLOSE" -> "关闭车窗"
    "FIND" -> "寻车"
    "HSON" -> "开启座椅加热"
    "HSOFF" -> "关闭座椅加热"
    else -> type
}
