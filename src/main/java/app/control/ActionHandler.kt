package app.control

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.bluetooth.manage.BluetoothDevice2
import app.brand.BrandRegistry
import app.lambda.AppConfigFactory
import app.island.DynamicIslandController
import app.sync.DynamicIslandMode
import app.main.MainViewModel
import app.service.DigitalKeyService
import app.widget.WidgetId
import app.widget.WidgetRefreshTask
import app.widget.control.ControlWidget
import app.widget.control.ShowFailureTask
import app.widget.control.WidgetStateUpdate
import app.widget.state.updateWidgetState
import com.my.mg.data.MainUiState
import com.my.mg.feature.widget.provider.ControlWidgetReceiver
import com.my.mg.subsystem.bluetooth.service.ProximityService
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The four slots are cast to the types each mode expects. Passing the wrong kinds for a mode
 * throws ClassCastException.
 */
class ActionHandler(val mode: Int, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?) {

    suspend operator fun invoke(): Any? {
        return when (mode) {
            0 -> lockOrUnlock()
            1 -> bindTiles()
            2 -> runCollector()
            3 -> refreshWidgets()
            4 -> saveConfigBackup()
            5 -> applyStartup()
            6 -> collectStatus()
            else -> drainControlQueue()
        }
    }

    private suspend fun lockOrUnlock() = suspendCancellableCoroutine<Boolean> { continuation ->
        val action = first as String
        val device = third as BluetoothDevice2
        val vm = fourth as VehicleViewModel
        val name = second as String

        val callback = LockResultCallback(vm, name, continuation)
        // An unrecognised action resumes with false, so the caller is never left suspended.
        when (action) {
            "com.my.mg.action.LOCK" -> device.lock(callback)
            "com.my.mg.action.UNLOCK" -> device.unlock(callback = callback)
            else -> continuation.resume(false)
        }
    }

    private suspend fun bindTiles() {
        val context = first as Context
        val provider = second as WidgetId
        val config = third as Ref.ObjectRef<Boolean?>
        val location = fourth as Context

        updateWidgetState(context, provider, WidgetStateUpdate(config, null, 1))
        ControlWidget().update(context, provider)
        // Both null and false count as failure. The toast is posted to the main looper because
        // this may run off the main thread.
        if (config.element != true) {
            Handler(Looper.getMainLooper()).post(ShowFailureTask(location))
        }
    }

    private suspend fun runCollector() {
        val collector = first as I0.a0_2
        val scheduler = second as Function1<*, *>
        val enabledState = third as K.d_2
        val cookieState = fourth as K.s_2

        coroutineScope(I.F_2(collector, scheduler, enabledState, cookieState, null, 1))
    }

    private suspend fun refreshWidgets() {
        val context = third as Context
        val receiver = second as ControlWidgetReceiver
        val scope = first as CoroutineScope

        receiver.prepareUpdate(scope, context)
        val ids = fourth as IntArray
        // All widget ids refresh concurrently after prepareUpdate. awaitAll waits for every one
        // and fails if any fails.
        ids.map { id ->
            scope.async(block = WidgetRefreshTask(receiver, context, id, null))
        }.awaitAll()
    }

    private suspend fun saveConfigBackup() {
        val criticalState = fourth as MutableState<Boolean>
        val appContext = second as Context

        try {
            val repo = first as MainViewModel
            val currentConfig = repo.configRepository
            val backupSaved = currentConfig.saveConfig(appContext, false)
            // Epoch milliseconds in the file name give each backup a distinct default name.
            if (backupSaved) {
                (third as ActivityResultLauncher<String>).launch("MR-Linker备份-${System.currentTimeMillis()}.json")
            } else {
                criticalState.value = false
                Toast.makeText(appContext, "保存当前配置失败", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            criticalState.value = false
            // The flag is reset before the check, so a cancelled save still clears it.
            // Cancellation is rethrown to propagate rather than shown as a toast.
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
        // If the save fails, nothing below runs, including onApplied.
        if (!isValid) {
            return
        }

        // -----------------------------
        // 灵动岛悬浮窗权限请求
        // -----------------------------
        val u = state.value

        if (u.isDigitalKeyEnabled && u.isDynamicIslandEnabled && u.dynamicIslandMode == DynamicIslandMode.FLOATING_POPUP &&
            !Settings.canDrawOverlays(ctx)
        ) {
            var hasOverlayPermission = false
            // A failure here leaves the flag false, so the user is sent to the permission screen.
            try {
                val appOps =
                    ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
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
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${ctx.packageName}"))
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    ctx.startActivity(intent)
                }
            }
        }

        DynamicIslandController.getInstance(ctx).refresh(false)

        // -----------------------------
        // 切换数字钥匙服务
        // -----------------------------
        val state2 = fourth as MutableState<MainUiState>
        if (state2.value.isDigitalKeyEnabled) {
            // The application context keeps the service from holding a reference to an activity.
            DigitalKeyService.start(ctx.applicationContext, true, null)
        } else {
            DigitalKeyService.stop(ctx.applicationContext)
        }

        // -----------------------------
        // 切换无感蓝牙状态
        // -----------------------------
        val proximityActive = ProximityService.isRunning
        AppConfigFactory.load(ctx)

        val inst2 = ProximityService.instance
        if (inst2 != null) {
            // The task runs on the service's own scope and is not awaited here.
            inst2.scope.launch(block = ProximityTask(inst2, null, 10))
        }

        // -----------------------------
        // 隐藏应用 (退到后台)
        // -----------------------------
        AppConfigFactory.apply()
        val hide = state.value.isAppHidden
        service.applyAppHidden(ctx, hide)
        // moveTaskToBack exists only on Activity, so other contexts are just marked hidden.
        if (state.value.isAppHidden && ctx is Activity) {
            ctx.moveTaskToBack(true)
        }

        val cachedBrand = BrandRegistry.cache
        BrandRegistry.load(ctx.applicationContext)

        val onApplied = third as suspend () -> Unit
        onApplied()
    }

    private suspend fun collectStatus() {
        val started = first as SharingStarted
        val upstream = second as Flow<Any?>
        val shared = third as MutableSharedFlow<Any?>
        val initialValue = fourth

        when {
            started === SharingStarted.Eagerly -> upstream.collect(shared)
            // Collection begins at the first subscriber and then never stops, even when
            // subscribers leave.
            started === SharingStarted.Lazily -> {
                // 等到有订阅者后再开始收集
                shared.subscriptionCount.first { it > 0 }
                upstream.collect(shared)
            }
            else -> {
                started.command(shared.subscriptionCount)
                    .distinctUntilChanged()
                    .collectLatest { command ->
                        when (command) {
                            SharingCommand.START -> upstream.collect(shared)
                            SharingCommand.STOP -> Unit
                            SharingCommand.STOP_AND_RESET_REPLAY_CACHE ->
                                if (initialValue == null) shared.resetReplayCache() else shared.tryEmit(initialValue)
                        }
                    }
            }
        }
    }

    private suspend fun drainControlQueue() {
        val buffer = third as Ref.ObjectRef<x.t_2?>
        val loopJob = second as (x.q_2) -> Unit
        val manager = fourth as x.L_2
        // 逐个处理事件，直到收到结束或取消事件
        while (true) {
            val next = buffer.element
            // Only x.s_2 or x.p_2 ends the loop. Elements other than x.q_2 are skipped without
            // calling loopJob.
            if (next is x.s_2 || next is x.p_2) {
                break
            }
            if (next is x.q_2) {
                loopJob(next)
            }
            // receive suspends until the next element is available.
            buffer.element = manager.t?.receive()
        }
    }
}
