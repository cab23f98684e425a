package app.screen

import android.content.Context
import android.net.Uri
import app.bluetooth.manage.ToastRequest
import app.runtime.StateValue
import app.storage.SaveRequest
import app.sync.ConfigRepository
import app.sync.DynamicIslandMode
import app.ui.actions.ActionRowRenderer
import app.calibration.AlertViewState
import app.calibration.ConnectionStatus
import app.util.ResultUtils
import com.my.mg.data.MainUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * caseIndex selects the handler, and each handler casts context, state and callback to the types
 * it needs, so the constructor must pass them in the matching order.
 */
class ActionCallback : Function1<Any?, Unit> {

    private val caseIndex: Int
    private val context: Any?
    private val state: Any?
    private val callback: Any?

    constructor(state: Any?, context: Context, callback: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.state = state
        this.context = context
        this.callback = callback
    }

    constructor(context: Any?, state: Any?, callback: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.context = context
        this.state = state
        this.callback = callback
    }

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val c1 = context as Context
                val newState = state as AlertViewState
                val callback = callback as () -> Unit
                val rowRenderer = p1 as WidgetItem
                ActionRowRenderer.openSelection(c1, newState, rowRenderer.desc, callback)
            }

            1 -> {
                val state = state as MainUiState
                val ctx = context as Context
                val callback = callback as (ToastRequest) -> Unit
                val enabled = p1 as Boolean

                // The toast is suppressed only when enabling native promoted island mode without
                // the promotion permission. Disabling always reports the change.
                val shouldBlockToast =
                    enabled && state.dynamicIslandMode == DynamicIslandMode.NATIVE_PROMOTED && !ResultUtils.hasPromotionPermission(
                        ctx
                    )

                if (!shouldBlockToast) {
                    callback(ToastRequest(3, enabled))
                }
            }

            2 -> {
                val scope = state as CoroutineScope
                val ctx = context as Context
                val configRepository = callback as ConfigRepository
                // Nothing to save without a uri.
                val uri = p1 as Uri? ?: return
                // Saving runs on Dispatchers.IO so file writes stay off the calling thread.
                scope.launch(
                    Dispatchers.IO,
                    block = SaveRequest(ctx, uri, configRepository, null, 11) as suspend CoroutineScope.() -> Unit
                )
            }

            else -> {
                val permissionState = context as StateValue
                val triggerState = state as StateValue
                val resultState = callback as StateValue
                val permissions = p1 as Map<*, *>

                // An empty result map counts as granted, because all() is true on an empty
                // collection.
                val permissionsGranted = permissions.values.all { it as Boolean }
                if (!permissionsGranted) {
                    resultState.value = ConnectionStatus.FAILED
                    permissionState.value =
                        "\u9700\u8981\u84dd\u7259\u6743\u9650\u624d\u80fd\u8fde\u63a5\u8f66\u8f86\uff0c\u8bf7\u5141\u8bb8\u540e\u91cd\u8bd5"
                } else {
                    permissionState.value = null
                    // Incrementing the counter changes the state value, which signals observers to
                    // retry.
                    triggerState.value = (triggerState.value as Number).toInt() + 1
                }
            }
        }
    }
}
