/*
 * Turns three untyped values and an integer kind into one no-argument action, so one class can act
 * as several different handlers. invoke() branches on kind, casts first, second and third to what
 * that branch expects, and runs that branch's work. If the kind and the arguments do not match, a
 * ClassCastException is thrown only when the action is invoked, not when it is built.
 */
package app.screen

import android.content.Context
import app.bluetooth.ViewHostContent
import app.bluetooth.manage.BluetoothDevice2
import app.calibration.AlertViewState
import app.logs.AppLogger
import app.proximity.RecordEditUpdater
import app.sync.ConfigRepository
import app.widget.WidgetPinHelper
import E.H_2
import S.d1_2
import W.e0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeferredAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Function0<Unit> {

    /**
     * Fixes kind 2 and reorders the arguments, so the callback goes to first and the suggestion to
     * second, as branch 2 reads them.
     */
    constructor(
        suggestion: RecordEditUpdater,
        callback: (Any?) -> Any?,
        pending: e0_2
    ) : this(callback, suggestion, pending, 2)

    override fun invoke() {
        when (kind) {
            0 -> {
                // first=callback, second=list, third=pagerState
                val cb = first as (Any?) -> Any?
                val list = second as List<*>
                val pageState = third as H_2
                // The callback gets the list element at the index from pageState.j(); an index
                // outside the list throws IndexOutOfBoundsException.
                cb(list[pageState.j()])
            }
            1 -> {
                // first=callback, second=record, third=showAlert
                val cb = first as (Any?) -> Any?
                val rec = second as String
                val showAlert = third as e0_2
                cb(rec)
                // The flag is cleared only after the callback returns, so it stays set if the
                // callback throws.
                showAlert.setValue(false)
            }
            2 -> {
                // first=callback, second=suggestions, third=pending device
                val cb = first as (Any?) -> Any?
                val suggestions = second as RecordEditUpdater
                val pending = third as e0_2
                AppLogger.log("ProximityCalibration", "\u5f15\u5bfc\u9608\u503c\u5e94\u7528: unlock=${suggestions.unlockThreshold}, lock=${suggestions.lockThreshold}")
                (pending.getValue() as BluetoothDevice2?)?.cancel()
                pending.setValue(null)
                cb(suggestions)
            }
            3 -> {
                // first=scope, second=downViaOpacity, third=config
                val scope = first as CoroutineScope
                val downViaOpacity = second as e0_2
                val config = third as ConfigRepository
                // Steps the stored value down by 1 and clamps it at -5: 2.0 becomes 1.0, while
                // -4.5 becomes -5.5 and is raised to -5.0.
                val value = (downViaOpacity.getValue() as Number).toFloat() - 1.0f
                val finalValue = if (value < -5.0f) -5.0f else value
                downViaOpacity.setValue(finalValue)
                // The state is written synchronously first, and the launched block then gets the
                // same clamped value together with config.
                scope.launch(block = d1_2(config, finalValue, null, 1) as suspend CoroutineScope.() -> Unit)
            }
            4 -> {
                // first=alertViewState, second=context, third=onFinished
                val alertViewState = first as AlertViewState
                val context = second as Context
                val onFinished = third as () -> Unit
                alertViewState.showDialog.setValue(false)
                // The dialog flag is cleared whatever lastAlert holds; with no class stored, no
                // pin request is made and onFinished is not called here.
                val widgetClass = alertViewState.lastAlert.getValue() as Class<*>?
                if (widgetClass != null) {
                    WidgetPinHelper.requestPin(context, alertViewState, widgetClass, onFinished)
                }
            }
            5 -> {
                // first=callback, second=alert, third=onFinished
                val cb = first as (Any?) -> Any?
                val alert = second as ViewHostContent
                val onFinished = third as () -> Unit
                cb(alert)
                onFinished.invoke()
            }
            else -> {
                // first=callback, second=draft, third=validation
                val cb = first as (Any?) -> Any?
                val draft = second as List<*>
                val validation = third as String
                // The callback receives the result of U3.m_2.t0 on draft and validation, not the
                // draft itself.
                cb(U3.m_2.t0(draft, validation))
            }
        }
    }
}
