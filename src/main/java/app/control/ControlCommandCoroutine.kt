package app.control

import actions.BeginBlock
import android.content.Context
import appwidget.WidgetManager
import callbacks.EndBlock
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.platform.worker.startControlWorker
import gestures.ActionHolder
import gestures.ActionScope
import gestures.ActionSession
import gestures.ActionTimer
import gestures.GestureLoop
import gestures.PressTracker
import input.GestureRunner
import interaction.InteractionSink
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import model.BrandInfo
import pointer.PointerScope
import press.PressAction
import press.TapAction
import app.vehicle.service.BluetoothKeyFetch
import app.vehicle.service.RetryPolicy
import scopes.TaskScope
import state.MutableValue
import tasks.PendingTask
import widget.ControlWidget
import widgetstate.WidgetState
import widgetupdate.WidgetUpdater

class ControlCommandCoroutine {
    suspend fun runControl(controller: PairingController, id: String, label: String, params: TurnOnACParams) {
        val pendingActions = controller.pendingActions
        val controlInProgress = controller.controlInProgress
        // The id is added before any network work so observers see the action as pending from the
        // start; a duplicate id is absorbed by the set-style plus.
        pendingActions.value = pendingActions.value + id
        try {
            controller.emitEvent("正在通过网络" + label + "...")
            val start = startControlWorker(id, controller.context, params)
            controller.emitEvent(label + "指令已下发")
            // The worker may not have been enqueued; only wait when a request exists.
            if (start != null) {
                controller.awaitWorkAndRefresh(start.id, id)
            }
        } catch (e: Exception) {
            controller.emitEvent(label + "失败: " + e.message)
        } finally {
            // The id is removed and the in-progress flag cleared on every exit path, including
            // failures, so the action is never left marked as pending.
            val current = pendingActions.value
            pendingActions.value = current - id
            controlInProgress.value = false
        }
    }

    suspend fun refreshWidgets(context: Context, update: (Any?) -> Unit) {
        try {
            val appWidgetManager = WidgetManager(context)
            val widgetIds = appWidgetManager.getWidgetIds(ControlWidget::class.java)
            // Each widget's state is updated before updateAll so the redraw reads the new values.
            for (widgetId in widgetIds) {
                WidgetState.update(context, widgetId, WidgetStateUpdate(update, null, 1))
            }
            WidgetUpdater.updateAll(ControlWidget(), context)
        } catch (e: Exception) {
            Logger.error(e, "ControlWidget", "更新状态失败")
        }
    }

    suspend fun runWidgetControl(
        controller: PointerScope,
        logger: TaskScope,
        state: MutableValue,
        accounts: InteractionSink,
        brandCode: MutableValue
    ) {
        val flow = PressAction(logger, state, accounts, null)
        val brand = TapAction(brandCode, 1)
        val coroutineScope = PressTracker(controller)
        // coroutineScope keeps this call suspended until every child started by the setup flow
        // finishes.
        kotlinx.coroutines.coroutineScope {
            runSetupFlow(this, controller, flow, brand, coroutineScope)
        }
    }

    suspend fun fetchBluetoothKey(label: String, userId: String, appKey: String, brand: BrandInfo, token: String): Any? {
        // The key fetch is retried up to the limit given to RetryPolicy; its result is returned as
        // is.
        return RetryPolicy.retry(2, BluetoothKeyFetch(label, userId, appKey, brand, token, null))
    }

    suspend fun sendControlAction(
        actions: ActionSession,
        holder: ActionHolder,
        timer: ActionTimer,
        upload: PendingTask,
        scope: ActionScope
    ) {
        val jobHolder = ActionHolder.bind(holder, timer)
        // The bound job is recorded on the session before execution so the end block can see it.
        actions.current = jobHolder
        val begin = BeginBlock(holder, upload, scope, 11)
        val end = EndBlock(holder, actions, timer, 1)
        actions.execute(begin, end)
    }

    suspend fun runSetupFlow(
        scope: CoroutineScope,
        owner: PointerScope,
        state: suspend (Any?, Any?) -> Unit,
        flow: (Any?) -> Unit,
        tracker: PressTracker
    ) {
        val loop = GestureLoop(scope, state, flow, tracker, null)
        GestureRunner.awaitEach(owner, loop)
    }
}
