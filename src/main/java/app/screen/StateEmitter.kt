/*
 * Collects flow values into different targets, chosen by a case index fixed at construction. Case
 * 1 stores a fraction into a progress level, case 2 starts handwriting on a view on API 34 and
 * above, and case 3 reports a finished task to the island state and stops collection. Case 4
 * writes into a settable state, case 5 publishes loaded preferences and signals them ready, and
 * other indexes show a toast. stateHolder is cast to whatever the chosen case needs.
 */
package app.screen

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.Toast
import app.datastore.PreferencesStore
import app.nfc.TaskResult
import app.nfc.TaskStatus
import app.prefs.OtaUpdateHolder
import app.runtime.SettableState
import app.ui.compose.ComposeHelpers
import app.ui.progress.ProgressState
import app.ui.text.InputFocusState
import app.ui.text.InputMethodApi34
import com.my.mg.subsystem.dynamicisland.IslandStateManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

class StateEmitter(
    private val caseIndex: Int,
    private val stateHolder: Any?,
) : FlowCollector<Any?> {

    /**
     * The context is not stored; the callback becomes stateHolder under case 0, which never reads
     * it.
     */
    constructor(context: Context, callback: () -> Unit) : this(0, callback)

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                // Only null can arrive here; any other value fails the cast.
                if (value != null) {
                    throw ClassCastException()
                }
                return
            }

            1 -> {
                // Any Number is accepted and narrowed to Float, so a Double 0.5 stores 0.5f.
                val frac = (value as Number).toFloat()
                val progressState = stateHolder as ProgressState
                progressState.level.set(frac)
                return
            }

            2 -> {
                (value as Unit)
                val helper = stateHolder as InputFocusState
                // Below API 34 the emitted Unit is consumed and nothing happens.
                if (Build.VERSION.SDK_INT >= 34) {
                    val imm = helper.inputMethodManager()
                    InputMethodApi34.startHandwriting(imm, helper.view as View)
                }
                return
            }

            3 -> {
                val taskResult = value as TaskResult?
                if (taskResult != null) {
                    var protocolVersion = taskResult.status
                    // Unfinished statuses return quietly, so collection continues until a finished
                    // one arrives.
                    val isDone = protocolVersion.isFinished()
                    if (isDone) {
                        // Only SUCCEEDED prefixes the fixed success text with stateHolder; every
                        // other finished status gets the fixed failure text.
                        val message = if (protocolVersion == TaskStatus.SUCCEEDED) {
                            ComposeHelpers.concat(stateHolder as String, "指令已下发")
                        } else {
                            "网络请求失败"
                        }
                        IslandStateManager.updateState(
                            message = message,
                            finished = true,
                        )
                        // Throwing from emit ends the collect call, so no later result is handled
                        // after the island is updated.
                        throw CancellationException("Task Finished")
                    }
                    return
                } else {
                    return
                }
            }

            4 -> {
                val holder = stateHolder as SettableState
                // Any value, null included, is written.
                holder.value = value
            }

            5 -> {
                val preferences = value as PreferencesStore
                val holder = stateHolder as OtaUpdateHolder
                (holder.current as AtomicReference<Any?>).set(preferences)
                val loaded = holder.loaded as CompletableDeferred<Unit>
                loaded.complete(Unit)
            }

            else -> {
                val message = value as String
                val ctx = stateHolder as Context
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(ctx, message, 0).show()
            }
        }
    }
}
