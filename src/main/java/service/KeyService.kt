/*
 * Builds an explicit intent for ProximityService and starts it in one of two ways, as the caller
 * chooses.
 */
package service

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.my.mg.subsystem.bluetooth.service.ProximityService

/**
 * 启动数字钥匙服务（ProximityService）。
 * [foreground] 为 true 时以 startForegroundService 启动，可在后台调用；否则用 startService，
 * 只适合应用在前台时调用。[action] 非空时作为 Intent 的 action 交给服务。
 */
fun startKeyService(context: Context, foreground: Boolean, action: String?) {
    val intent = Intent(context, ProximityService::class.java)
    // A null action leaves the intent without an action.
    intent.action = action
    if (foreground) {
        // ContextCompat uses startForegroundService on API 26 and above, and plain startService on
        // older systems.
        ContextCompat.startForegroundService(context, intent)
    } else {
        context.startService(intent)
    }
}
