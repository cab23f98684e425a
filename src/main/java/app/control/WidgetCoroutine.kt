/*
 * Runs one of nine suspend bodies chosen by caseId, each reading its inputs from the untyped
 * fields rawResult, arg1, arg2 and arg3. A caller builds an instance with a constructor, then
 * calls invoke, which uses create to copy the captured fields into a fresh instance, puts the
 * receiver into the field that case expects, and runs invokeSuspend on that copy. The bodies cover
 * a control send guarded by a busy set, running a block before finishing a broadcast, a deadline
 * watcher, mutex-guarded work, table observation into a flow collector, swipe animation, drag
 * gesture handling, transform event forwarding and brand logo loading.
 */
package app.control

import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.runtime.MutableState
import androidx.work.impl.WorkDatabase_Impl
import blocks.ScopedBlock
import com.my.mg.feature.vehicle.data.model.WindowControlParams
import com.my.mg.platform.worker.ImageWorker
import invalidation.ObservedQuery
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import o0.c_2
import swipe.SwipeAnimation
import swipe.SwipeState
import timeout.BlockTimeoutException
import timeout.Clock
import timeout.TimeoutTracker
import x.F0_2
import x.H0_2
import x.J0
import x.L_2
import x.n_2
import x.p_2
import x.r_2

// Several coroutine bodies share this class; caseId selects the body and the fields hold its captured values.
class WidgetCoroutine private constructor(val caseId: Int) {
    /**
     * Captured value for cases 0, 2 and 5; for cases 1 and 4 create stores the invoke receiver
     * here instead.
     */
    var rawResult: Any? = null
    var arg1: Any? = null
    var arg2: Any? = null
    var arg3: Any? = null

    /**
     * Case 1 runs block with the receiver scope, cancels arg2 afterwards and finishes
     * pendingResult last.
     */
    constructor(
        block: suspend CoroutineScope.() -> Unit,
        scope: CoroutineScope,
        pendingResult: BroadcastReceiver.PendingResult,
    ) : this(1) {
        arg1 = block
        arg2 = scope
        arg3 = pendingResult
    }

    /**
     * Leaves arg1 and rawResult null; used by case 3, and by case 7, whose create fills arg1 from
     * the receiver.
     */
    constructor(arg2: Any?, arg3: Any?, caseId: Int) : this(caseId) {
        this.arg2 = arg2
        this.arg3 = arg3
    }

    constructor(arg1: Any?, arg2: Any?, arg3: Any?, caseId: Int) : this(caseId) {
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    constructor(rawResult: Any?, arg1: Any?, arg2: Any?, arg3: Any?, caseId: Int) : this(caseId) {
        this.rawResult = rawResult
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    /**
     * Case 6 keeps only the drag node here; create puts the receiver scope into arg2.
     */
    constructor(dragNode: L_2) : this(6) {
        arg3 = dragNode
    }

    /**
     * Copies the captured fields into a new instance of the same case so each invoke runs on its
     * own state. Cases 1, 4, 6 and 7 also store the receiver; the others ignore it. Any caseId
     * other than 0 to 7 becomes 8, the logo body.
     */
    @Suppress("UNCHECKED_CAST")
    fun create(receiver: Any?): WidgetCoroutine = when (caseId) {
        0 -> WidgetCoroutine(rawResult, arg1, arg2, arg3, 0)
        1 -> WidgetCoroutine(
            arg1 as suspend CoroutineScope.() -> Unit,
            arg2 as CoroutineScope,
            arg3 as BroadcastReceiver.PendingResult,
        ).also { it.rawResult = receiver }
        2 -> WidgetCoroutine(rawResult, arg1, arg2, arg3, 2)
        3 -> WidgetCoroutine(arg2, arg3, 3)
        4 -> WidgetCoroutine(arg1, arg2, arg3, 4).also { it.rawResult = receiver }
        5 -> WidgetCoroutine(rawResult, arg1, arg2, arg3, 5)
        6 -> WidgetCoroutine(arg3 as L_2).also { it.arg2 = receiver }
        7 -> WidgetCoroutine(arg2, arg3, 7).also { it.arg1 = receiver }
        else -> WidgetCoroutine(arg1, arg2, arg3, 8)
    }

    /**
     * Returns Unit whatever the body does; exceptions the body does not catch reach the caller.
     */
    suspend fun invoke(receiver: Any?): Any? {
        create(receiver).invokeSuspend()
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun invokeSuspend() {
        when (caseId) {
            0 -> {
                val pairedMac = arg1 as String
                val controller = rawResult as PairingController
                val isBusy = controller.isBusy
                val busyMac = controller.busyMacs
                // Marks the MAC busy before sending, e.g. a busy set holding A with pairedMac B
                // becomes A and B, and the finally returns it to A and clears isBusy even if
                // sendControl throws or is cancelled.
                busyMac.value = busyMac.value + pairedMac
                try {
                    controller.sendControl(
                        pairedMac,
                        arg2 as String,
                        arg3 as WindowControlParams,
                    )
                } finally {
                    busyMac.value = busyMac.value - pairedMac
                    isBusy.value = false
                }
            }
            1 -> {
                // The inner finally cancels arg2 once the block ends in any way; the outer finally
                // then finishes the pending result, so the broadcast is released even when
                // cancellation is rethrown.
                val pendingResult = arg3 as BroadcastReceiver.PendingResult
                val scope = rawResult as CoroutineScope
                try {
                    try {
                        (arg1 as suspend CoroutineScope.() -> Unit).invoke(scope)
                    } catch (e: CancellationException) {
                        // Cancellation is passed on, while any other failure of the block is only
                        // logged.
                        throw e
                    } catch (e: Throwable) {
                        Log.e("GlanceAppWidget", "BroadcastReceiver execution failed", e)
                    } finally {
                        (arg2 as CoroutineScope).cancel()
                    }
                } finally {
                    try {
                        // An IllegalStateException from finish is logged instead of propagating.
                        pendingResult.finish()
                    } catch (e: IllegalStateException) {
                        Log.e("GlanceAppWidget", "Error thrown when trying to finish broadcast", e)
                    }
                }
            }
            2 -> {
                val wait = rawResult as TimeoutTracker
                // Cancels the scope once the deadline has passed, otherwise waits and checks again.
                while (true) {
                    // The deadline is read again on every pass, so a changed deadline takes
                    // effect; with deadline 100 and now 60 the loop delays by remaining() and
                    // rechecks, and at now 100 it cancels.
                    val deadline = wait.deadline.get()!!
                    if (deadline <= (arg1 as Clock).now()) {
                        (arg2 as CoroutineScope).cancel(
                            BlockTimeoutException("Timed out of executing block.", arg3!!.hashCode()),
                        )
                        return
                    }
                    delay(wait.remaining())
                }
            }
            3 -> {
                val mutex = arg2 as Mutex
                val work = arg3 as GuardedWork
                // The scoped block and all its children finish inside the lock, so another caller
                // on the same mutex waits until then.
                mutex.withLock {
                    coroutineScope(ScopedBlock(work, null, 13))
                }
            }
            4 -> {
                val collector = rawResult as FlowCollector<Any?>
                // coroutineScope keeps this body suspended until the observer block and anything
                // it launches complete.
                coroutineScope(
                    TableObserverBlock(
                        arg1 as WorkDatabase_Impl,
                        collector,
                        arg2 as Array<String>,
                        arg3 as ObservedQuery,
                        null,
                        6,
                    ),
                )
            }
            5 -> {
                val swipeState = arg1 as SwipeState
                val target = rawResult
                // Already at the target, so no animation runs and onChange is not called.
                if (target == swipeState.currentValue.value) {
                    return
                }
                val animation = (arg2 as MutableState<SwipeAnimation>).value
                swipeState.animateTo(target, animation)
                // The callback is read after animateTo returns and gets targetValue rather than
                // the requested target.
                val onChange = (arg3 as MutableState<((Any?) -> Unit)?>).value
                onChange?.invoke(swipeState.targetValue())
            }
            6 -> {
                val dragNode = arg3 as L_2
                val scope = arg2 as CoroutineScope
                // Listens for drag events and runs start, delta and stop handling for each gesture.
                while (scope.isActive) {
                    // A shared reference so DragDeltaBlock can store later events in it and the
                    // code after S0 sees the last one.
                    val event = Ref.ObjectRef<Any?>()
                    event.element = dragNode.t?.receive()
                    val started = event.element
                    // Anything that is not an r_2, including null when the channel is absent, is
                    // dropped and the loop reads again.
                    if (started !is r_2) continue
                    L_2.P0(dragNode, started)
                    try {
                        dragNode.S0(DragDeltaBlock(event, dragNode, null))
                        val last = event.element
                        // The last stored event picks the end handler: DragStopped goes to Q0, a
                        // p_2 goes to O0, anything else ends the gesture with neither.
                        if (last is DragEvent.DragStopped) {
                            L_2.Q0(dragNode, last)
                        } else if (last is p_2) {
                            L_2.O0(dragNode)
                        }
                    } catch (e: CancellationException) {
                        L_2.O0(dragNode)
                    }
                }
            }
            7 -> {
                val transformScope = arg1 as n_2
                val event = arg2 as Ref.ObjectRef<Any?>
                // Runs until an H0_2 is stored, handing each F0_2 to the transform callback and
                // then suspending for the next element of arg3's channel, which is written back
                // into the shared event.
                while (true) {
                    val current = event.element
                    if (current is H0_2) {
                        return
                    }
                    val delta = current as? F0_2
                    if (delta != null) {
                        // Read from the state on every delta, so a replaced callback applies from
                        // the next event.
                        val onTransform = transformScope.a.a.b as MutableState<(Float, c_2, Float) -> Unit>
                        onTransform.value.invoke(delta.a, c_2(delta.b), delta.c)
                    }
                    event.element = (arg3 as J0).t.receive()
                }
            }
            else -> {
                val state = arg3 as MutableState<Bitmap?>
                val brandName = arg1 as String?
                state.value = if (!brandName.isNullOrEmpty()) {
                    ImageWorker.loadBrandLogo(arg2 as Context, brandName)
                } else {
                    null
                }
            }
        }
    }
}
