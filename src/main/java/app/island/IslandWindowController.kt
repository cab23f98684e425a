/*
 * Shows the island's Compose content in a system overlay window for ProximityService and takes it
 * down again. addIsland clears any dismissed flag and checks that no view exists, that the screen
 * is on and that overlay permission is granted. It then binds a ComposeView to a fresh
 * IslandLifecycleOwner, adds it to the window manager and moves the lifecycle to RESUMED. A
 * coroutine watching IslandStateManager.stateFlow calls removeIsland whenever the state is
 * dismissed. removeIsland steps the lifecycle down, detaches the view and clears view models;
 * composeView and lifecycleOwner are set and cleared together.
 */
package app.island

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import androidx.activity.setViewTreeOnBackPressedDispatcherOwner
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import logging.AppLogger as Logger
import com.my.mg.subsystem.bluetooth.service.ProximityService
import com.my.mg.subsystem.dynamicisland.IslandStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import notification.NotificationIslandManager

/**
 * 灵动岛悬浮窗口管理
 */
class IslandWindowController(private val context: ProximityService) : NotificationIslandManager {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var composeView: ComposeView? = null
    private var lifecycleOwner: IslandLifecycleOwner? = null
    /**
     * Set only while addIsland is building and attaching the view and reset in its finally block,
     * so a second call during that work returns early.
     */
    private var isAdding = false
    /**
     * SupervisorJob keeps the scope alive if one child coroutine fails, and the main dispatcher
     * keeps window manager calls on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var stateJob: kotlinx.coroutines.Job? = null

    init {
        startStateCollection()
    }

    // 顶部居中、不获取焦点的悬浮窗
    private val layoutParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or
            WindowManager.LayoutParams.FLAG_SPLIT_TOUCH or
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply {
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    private fun startStateCollection() {
        // Starts a new collector only when the previous one is missing or finished, so the call at
        // the end of addIsland does not add a duplicate.
        if (stateJob?.isActive == true) return

        stateJob = scope.launch {
            IslandStateManager.stateFlow.collect { state ->
                if (state.isDismissed) {
                    // Every dismissed emission leads here; once the view is gone, removeIsland
                    // returns at once.
                    removeIsland()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addIsland() {
        if (isAdding || composeView != null) {
            Logger.d("IslandWindowManager", "灵动岛已存在或更新中，无需重复添加")
            return
        }

        // 重新添加前清除已关闭状态
        if (IslandStateManager.stateFlow.value.isDismissed) {
            // This reset happens before the screen and permission checks, so the flag is cleared
            // even when the add is then skipped.
            IslandStateManager.updateState(isDismissed = false)
        }

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as android.os.PowerManager
        // While the screen is off, nothing is attached and isAdding is never set.
        if (!powerManager.isInteractive) {
            Logger.d("IslandWindowManager", "手机息屏中，跳过灵动岛挂载")
            return
        }

        if (!Settings.canDrawOverlays(context)) {
            Logger.e(null, "IslandWindowManager", "缺少 SYSTEM_ALERT_WINDOW 权限，无法显示灵动岛")
            return
        }

        // Set only after all checks pass; from here on, the finally block guarantees it is cleared
        // again.
        isAdding = true

        try {
            val owner = IslandLifecycleOwner()
            lifecycleOwner = owner

            val composeView = ComposeView(context).apply {
                setContent {
                    val state by IslandStateManager.stateFlow.collectAsState()
                    // Content is hidden as soon as state is dismissed, while the collector removes
                    // the whole window.
                    if (!state.isDismissed) {
                        IslandMainContent(state)
                    }
                }
                setOnTouchListener { view, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        // The window's current x is recorded as the drag start, or 0 when the
                        // params are not window layout params.
                        val startX = (view.layoutParams as? WindowManager.LayoutParams)?.x ?: 0
                        // Marking the state dismissed both hides the content and makes the
                        // collector call removeIsland.
                        IslandStateManager.updateState(isDismissed = true)
                        IslandWindowTrigger.markManualDrag(startX)
                        IslandWindowTrigger.onTouchDragThresholdTriggered(view.context)
                    }
                    true
                }
            }
            this.composeView = composeView

            // Passing null restores no earlier state; the restore happens while the lifecycle is
            // still INITIALIZED, before ON_CREATE.
            owner.savedStateController.performRestore(null)
            owner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            // ComposeView looks up these owners when it is attached to a window, so they must be
            // set before addView.
            composeView.setViewTreeLifecycleOwner(owner)
            composeView.setViewTreeSavedStateRegistryOwner(owner)
            composeView.setViewTreeViewModelStoreOwner(owner)
            composeView.setViewTreeOnBackPressedDispatcherOwner(owner)

            windowManager.addView(composeView, layoutParams)
            // START and RESUME come only after the view is in the window, so composition runs
            // against an attached view.
            owner.handleLifecycleEvent(Lifecycle.Event.ON_START)
            owner.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

            Logger.d("IslandWindowManager", "灵动岛成功注入 WindowManager")
            startStateCollection()
            
        } catch (e: Exception) {
            Logger.e(e, "IslandWindowManager", "添加灵动岛失败")
            // Clearing both fields lets a later addIsland try again from scratch.
            this.composeView = null; this.lifecycleOwner = null
        } finally {
            isAdding = false
        }
    }

    /**
     * Does nothing when no view is attached. Otherwise the lifecycle goes through PAUSE, STOP and
     * DESTROY in that order, then the view is removed.
     */
    override fun removeIsland() {
        val view = composeView ?: return
        try {
            lifecycleOwner?.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            lifecycleOwner?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            lifecycleOwner?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            windowManager.removeView(view)
            Logger.d("IslandWindowManager", "灵动岛已从 WindowManager 移除")
        } catch (e: Exception) {
            Logger.e(e, "IslandWindowManager", "移除灵动岛异常")
        } finally {
            // The finally block clears view models and both fields even when removeView throws, so
            // the next addIsland does not skip adding because of a stale view.
            lifecycleOwner?.viewModelStore?.clear()

            composeView = null
            lifecycleOwner = null
        }
    }
}
