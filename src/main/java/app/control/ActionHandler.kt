/*
 * Runs one of three suspendable actions chosen by the integer mode, each reading its inputs by
 * casting the four untyped slots. Mode 0 sends a lock or unlock command to a Bluetooth device and
 * suspends until LockResultCallback reports the outcome. Mode 4 saves the config and then opens a
 * file-save launcher. Any other mode saves the config, then applies the settings in order: overlay
 * permission, island refresh, key service, proximity notification and hiding the app. The caller's
 * callback runs last.
 */
package app.control

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.bluetooth.manage.BluetoothDevice2
import app.island.DynamicIslandController
import app.sync.DynamicIslandMode
import app.main.MainViewModel
import app.proximity.BleServiceController as DigitalKeyService
import com.my.mg.data.MainUiState
import com.my.mg.subsystem.bluetooth.service.ProximityService
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Each slot means something different per mode, so a slot of the wrong type throws
 * ClassCastException at its cast; for example, mode 0 expects action, name, device and view model
 * in that order.
 */
class ActionHandler(val mode: Int, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?) {

    /**
     * Every mode other than 0 and 4, including 1 to 3, falls through to applyStartup; only mode 0
     * yields a Boolean.
     */
    suspend operator fun invoke(): Any? {
        return when (mode) {
            0 -> lockOrUnlock()
            4 -> saveConfigBackup()
            else -> applyStartup()
        }
    }

    /**
     * An action string that is neither lock nor unlock resumes false at once without touching the
     * device.
     */
    private suspend fun lockOrUnlock() = suspendCancellableCoroutine<Boolean> { continuation ->
        val action = first as String
        val device = third as BluetoothDevice2
        val vm = fourth as VehicleViewModel
        val name = second as String

        val callback = LockResultCallback(vm, name, continuation)
        when (action) {
            "com.my.mg.action.LOCK" -> device.lock(callback)
            "com.my.mg.action.UNLOCK" -> device.unlock(callback = callback)
            else -> continuation.resume(false)
        }
    }

    /**
     * On a successful save the launcher is started with a millisecond-timestamped JSON file name;
     * every failure path sets the flag in the fourth slot to false.
     */
    private suspend fun saveConfigBackup() {
        val criticalState = fourth as MutableState<Boolean>
        val appContext = second as Context

        try {
            val repo = first as MainViewModel
            val currentConfig = repo.configRepository
            val backupSaved = currentConfig.saveConfig(appContext, false)
            if (backupSaved) {
                (third as ActivityResultLauncher<String>).launch("MR-Linker备份-${System.currentTimeMillis()}.json")
            } else {
                criticalState.value = false
                Toast.makeText(appContext, "保存当前配置失败", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            criticalState.value = false
            // The flag is cleared before the rethrow, so a cancelled coroutine still resets it
            // while cancellation keeps propagating.
            if (e is CancellationException) throw e
            Toast.makeText(appContext, "无法打开文件保存窗口", Toast.LENGTH_SHORT).show()
        }
    }

    private suspend fun applyStartup() {
        val service = first as MainViewModel
        val state = fourth as MutableState<MainUiState>
        val ctx = second as Context

        val currentConfig = service.configRepository
        val isValid = currentConfig.saveConfig(ctx, true)
        // A failed save skips all later steps, including the onApplied callback.
        if (!isValid) {
            return
        }

        // -----------------------------
        // 灵动岛悬浮窗权限请求
        // -----------------------------
        val u = state.value

        // The permission prompt is considered only when the key, the island and the floating-popup
        // mode are all on and canDrawOverlays reports false.
        if (u.isDigitalKeyEnabled && u.isDynamicIslandEnabled && u.dynamicIslandMode == DynamicIslandMode.FLOATING_POPUP &&
            !Settings.canDrawOverlays(ctx)
        ) {
            var hasOverlayPermission = false
            try {
                val appOps =
                    ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                // AppOps is checked as a second opinion; any exception leaves the flag false, so
                // the user is sent to settings.
                val mode = appOps.checkOpNoThrow(
                    AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                    ctx.applicationInfo.uid,
                    ctx.packageName
                )
                hasOverlayPermission = mode == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
            }

            if (!hasOverlayPermission) {
                Toast.makeText(ctx, "灵动岛需要悬浮窗权限，请在系统设置中授权", Toast.LENGTH_LONG).show()
                try {
                    // The package-specific settings screen is tried first; if starting it throws,
                    // the generic overlay screen is opened instead.
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${ctx.packageName}"))
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    ctx.startActivity(intent)
                }
            }
        }

        // The island refresh runs whether or not the permission was granted.
        DynamicIslandController.getInstance(ctx).refresh(false)

        // -----------------------------
        // 切换数字钥匙服务
        // -----------------------------
        val state2 = fourth as MutableState<MainUiState>
        if (state2.value.isDigitalKeyEnabled) {
            DigitalKeyService.start(ctx.applicationContext, true, null)
        } else {
            DigitalKeyService.stop(ctx.applicationContext)
        }

        // -----------------------------
        // 切换无感蓝牙状态
        // -----------------------------
        val proximityActive = ProximityService.isRunning

        val inst2 = ProximityService.instance
        // Proximity settings are pushed only when a service instance exists.
        if (inst2 != null) {
            ProximityService.onSettingsChanged(ctx)
        }

        // -----------------------------
        // 隐藏应用 (退到后台)
        // -----------------------------
        val hide = state.value.isAppHidden
        service.applyAppHidden(ctx, hide)
        // Moving the task to the back only works when the context is an Activity; otherwise only
        // applyAppHidden takes effect.
        if (state.value.isAppHidden && ctx is Activity) {
            ctx.moveTaskToBack(true)
        }

        val onApplied = third as suspend () -> Unit
        onApplied()
    }
}
