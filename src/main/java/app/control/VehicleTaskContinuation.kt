/*
 * A suspend function object that stores up to five untyped slots and an integer kind, and invoke
 * switches on that kind to run one of eleven branches. These include sending a vehicle command
 * through startControlWorker, logging in with LoginRequest, loading a bitmap through ImageCache,
 * attaching a recomposer to the calling job, repeating a block while a lifecycle is started, and
 * the transition logic in animateTo. Each branch casts only the slots it reads, so the constructor
 * and kind a caller picks must match the types that branch expects, or a ClassCastException is
 * thrown. The slots never change after construction.
 */
package app.control

import A.z0_2
import J3.D0_2
import W.B0_2
import W.C0_2
import W.V0_2
import W.y0_2
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import androidx.work.impl.WorkDatabase_Impl
import app.compose.CombineStep
import app.compose.ResultCollector
import app.home.HomeEvents
import app.home.HomeViewModel
import app.image.ImageCache
import app.login.LoginViewModel
import app.repository.LoginRequest
import app.vehicle.service.VehicleRepository
import app.ui.StateReader
import app.view.ValueReader
import app.work.WorkTask
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.platform.worker.ImageWorker
import com.my.mg.platform.worker.startControlWorker
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.roundToLong
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend block shared by several tasks; [kind] selects which one runs.
 */
class VehicleTaskContinuation private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Fills all five slots; second must be a W.e0_2, as kinds 1 and 8 cast it.
     */
    constructor(first: Any?, second: W.e0_2, third: Any?, fourth: Any?, fifth: Any?, kind: Int) :
        this(kind, first, second, third, fourth, fifth)

    /**
     * Leaves first and second null, so it only suits branches that never read them.
     */
    constructor(third: Any?, fourth: Any?, fifth: Any?, kind: Int) :
        this(kind, null, null, third, fourth, fifth)

    /**
     * Leaves only first null.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) :
        this(kind, null, second, third, fourth, fifth)

    /**
     * Always kind 7. The strings are passed on to LoginRequest in the order fourth, third, first,
     * not in parameter order.
     */
    constructor(
        third: String,
        fourth: String,
        first: String,
        second: LoginViewModel,
        fifth: (Boolean, String?) -> Unit,
    ) : this(7, first, second, third, fourth, fifth)

    /**
     * Used by kind 9, with fifth as the transition, third as its state and fourth as the target.
     * If the target differs from the value in b, the state is reset and retargeted before the
     * pending value d is compared.
     */
    private suspend fun animateTo() {
        val transition = fifth as u.n0_2
        val transitionState = third as u.W_2
        val targetState = fourth
        val currentState = transitionState.b.value
        if (targetState != currentState) {
            u.W_2.o(transitionState)
            transitionState.x(0.0f)
            transition.q(targetState)
            transition.o(0L)
            transitionState.l(currentState)
            transitionState.b.value = targetState
        }
        val mutex = transitionState.j
        // d is read between c() and e(null) on j, and the finally makes sure e(null) runs even if
        // the read throws.
        mutex.c()
        val pendingTarget = try {
            transitionState.d
        } finally {
            mutex.e(null)
        }
        if (targetState != pendingTarget) {
            // Long.MIN_VALUE in l_2 selects the path through the coroutine context's W.s_2 element
            // instead of t().
            if (transitionState.l_2 == Long.MIN_VALUE) {
                W.s_2.J(coroutineContext).z(transitionState.o)
            } else {
                transitionState.t()
            }
            u.W_2.s(transitionState)
        }
        val totalState = transitionState.c
        val fraction = transitionState.h
        if (totalState.value == targetState) {
            return
        }
        // A new animation record is only built while the fraction is below 1 and the current
        // record is missing or still has b set.
        if (fraction.d() < 1.0f) {
            var animation = transitionState.n
            if (animation == null || animation.b != null) {
                val velocitySource = animation?.b
                var initialVelocity = u.W_2.r
                if (animation != null && velocitySource != null) {
                    initialVelocity = velocitySource.w(
                        animation.a,
                        animation.e,
                        u.W_2.s,
                        animation.f ?: initialVelocity,
                    ) as u.l
                } else if (animation != null && animation.a != 0L) {
                    // The previous duration is in nanoseconds, and Long.MIN_VALUE falls back to f.
                    // For example, 500_000_000 gives 0.5 seconds and an initial velocity of
                    // u.l(2.0). A duration of zero or less keeps the default u.W_2.r.
                    val previousDuration = animation.g
                    val seconds =
                        (if (previousDuration == Long.MIN_VALUE) transitionState.f else previousDuration) / 1E9f
                    if (!(seconds <= 0.0f)) {
                        initialVelocity = u.l(1.0f / seconds)
                    }
                }
                if (animation == null) {
                    animation = u.N()
                }
                val values = animation.e
                animation.b = null
                animation.c = false
                animation.d = fraction.d()
                values.e(0, fraction.d())
                animation.g = transitionState.f
                val duration = animation.g
                animation.a = 0L
                animation.f = initialVelocity
                // The remaining time is the unfinished part of the duration, rounded. For example,
                // fraction 0.25 with a duration of 400_000_000 gives 300_000_000.
                animation.h = ((1.0 - fraction.d()) * duration).roundToLong()
                transitionState.n = animation
            }
        }
        // The finishing calls run even when no new record was built, and they leave x at 0.
        u.W_2.q(transitionState)
        transitionState.l(targetState)
        u.W_2.r(transitionState)
        transitionState.x(0.0f)
    }

    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                // Sends a vehicle command through the control worker and reports progress.
                val label = fourth as String
                val command = third as String
                val controller = second as VehicleController
                val busy = controller.isBusy
                val pendingCommands = controller.pendingCommands
                // The command is added before any work starts, and the finally removes it again,
                // so it is only listed while this branch is running.
                pendingCommands.value = pendingCommands.value + command
                try {
                    try {
                        controller.showMessage("\u6b63\u5728\u901a\u8fc7\u7f51\u7edc" + label + "...")
                        val context = controller.context
                        val params = fifth as HeatSeatParams
                        // The heat-seat parameters come from fifth and are passed with the command
                        // to the worker launcher.
                        val request = startControlWorker(command, context, heatSeatParams = params)
                        controller.showMessage(label + "\u6307\u4ee4\u5df2\u4e0b\u53d1")
                        // The work is only observed when a request came back, and it is tracked
                        // under the same command.
                        if (request != null) {
                            controller.observeWork(request.a, command)
                        }
                    } catch (e: Exception) {
                        // The failure message appends the exception text to the label.
                        controller.showMessage(label + "\u5931\u8d25: " + e.message)
                    }
                } finally {
                    // Runs on success and on failure, clearing the pending command and the busy
                    // flag together.
                    pendingCommands.value = pendingCommands.value - command
                    busy.value = false
                }
                Unit
            }
            1 -> {
                val owner = first as I.p0_2
                try {
                    // The flow is collected into I.w_2, and I.l0_2.i(owner) runs afterwards even
                    // if collection throws.
                    val flow = W.s_2.b0(B.o_2(second as W.e0_2, 2))
                    flow.a(I.w_2(owner, third as W0.B_2, fourth as M.T_2, fifth as W0.n_2))
                } finally {
                    I.l0_2.i(owner)
                }
                Unit
            }
            2 -> {
                val produceScope = receiver as W.t0_2
                val widget = third as Q1.k_2
                val options = widget.e
                // Options cached in widget.e take precedence; otherwise they are fetched for
                // widget.d.a.
                widget.h.value = options ?: (fourth as AppWidgetManager).getAppWidgetOptions(widget.d.a)
                val definition = widget.c.c
                // The content is only rebuilt when a definition exists, but the produce value is
                // set to true in both cases.
                if (definition != null) {
                    val content = widget.g
                    content.value = (widget.f as Z1.f_2).c(fifth as Context, definition, widget.a_4)
                }
                produceScope.value = true
                Unit
            }
            3 -> {
                // Registers the recomposer as running for the lifetime of the calling job.
                val scope = receiver as s4.G_2
                val recomposer = third as C0_2
                val callingJob = s4.J_2.o(scope.h())
                // Under recomposer.c, the branch rethrows a stored close cause, rejects states at
                // or below ShuttingDown, and rejects a second runner before it records the calling
                // job.
                synchronized(recomposer.c) {
                    val closeCause = recomposer.e
                    if (closeCause != null) {
                        throw closeCause
                    }
                    if ((recomposer.t.value as y0_2).compareTo(y0_2.ShuttingDown) <= 0) {
                        throw IllegalStateException("Recomposer shut down")
                    }
                    if (recomposer.d != null) {
                        throw IllegalStateException("Recomposer already running")
                    }
                    recomposer.d = callingJob
                    recomposer.t()
                }
                // The apply observer is added to g0.r_2.g under g0.r_2.b, and unregister later
                // undoes that.
                val applyObserver = z0_2(9, recomposer)
                g0.r_2.f(g0.p_2.a)
                synchronized(g0.r_2.b) {
                    g0.r_2.g = U3.m_2.v0(g0.r_2.g, applyObserver)
                }
                val unregister = D0_2(5, applyObserver)
                val info = recomposer.w
                var current: Z.b_2
                var updated: c0.b_2
                // A compare-and-set loop appends info to the linked map in C0_2.x. An empty map
                // makes info both head and tail with empty links. Otherwise the old tail's forward
                // link points to info, and info links back to it. If info is already present,
                // updated stays current and the loop ends. A failed h() retries with a fresh read.
                do {
                    current = C0_2.x.value as Z.b_2
                    updated = current as c0.b_2
                    val empty = d0.b_2.a
                    val links = updated.c
                    if (!links.containsKey(info)) {
                        if (updated.isEmpty()) {
                            updated = c0.b_2(info, info, links.a(info, c0.a_2(empty, empty)))
                        } else {
                            val last = updated.b
                            val lastLinks = links[last]!! as c0.a_2
                            updated = c0.b_2(
                                updated.a,
                                info,
                                links.a(last, c0.a_2(lastLinks.a, info)).a(info, c0.a_2(last, empty)),
                            )
                        }
                    }
                } while (current !== updated && !C0_2.x.h(current, updated))
                try {
                    // The compositions are snapshotted under the lock, and q() is then called on
                    // each one outside it.
                    val compositions = synchronized(recomposer.c) {
                        recomposer.w()
                    }
                    for (index in 0 until compositions.size) {
                        (compositions[index] as W.w_2).q()
                    }
                    s4.J_2.i(C2.h_2(fourth as B0_2, fifth as W.Z_2, null, 7))
                } finally {
                    // Cleanup runs even when the body throws. d is cleared only if it still holds
                    // this job, so a later runner's job is not wiped.
                    unregister.a()
                    synchronized(recomposer.c) {
                        if (recomposer.d === callingJob) {
                            recomposer.d = null
                        }
                        recomposer.t()
                    }
                    W.f0_2.b(recomposer.w)
                }
                Unit
            }
            4 -> {
                // Runs the block each time the lifecycle is started, until it is destroyed.
                val lifecycle = third as androidx.lifecycle.q_2
                // A lifecycle that is already destroyed returns at once, without registering
                // anything.
                if (lifecycle.c() == androidx.lifecycle.p_2.DESTROYED) {
                    return Unit
                }
                // The holders are filled by the observer and its launched job, so the finally can
                // reach whatever was created.
                val launchedJob = h4.z_2()
                val observer = h4.z_2()
                try {
                    // Suspends until the P observer resumes cont, which ties the branch's end to
                    // that observer.
                    suspendCancellableCoroutine<Any?> { cont ->
                        val startEvent = androidx.lifecycle.o_2.ON_START
                        val stopEvent = androidx.lifecycle.o_2.ON_STOP
                        val eventObserver = androidx.lifecycle.P(
                            startEvent,
                            launchedJob,
                            fourth as s4.G_2,
                            stopEvent,
                            cont,
                            A4.e_2(),
                            fifth as suspend s4.G_2.() -> Unit,
                        )
                        observer.a = eventObserver
                        lifecycle.a(eventObserver)
                    }
                } finally {
                    // On any exit, a launched job is cancelled and a registered observer is
                    // removed from the lifecycle.
                    val job = launchedJob.a as s4.p0_2?
                    job?.a(null)
                    val registered = observer.a as androidx.lifecycle.u_2?
                    if (registered != null) {
                        lifecycle.k(registered)
                    }
                }
                Unit
            }
            5 -> {
                val progress = third as W.i0_2
                val inProgress = fifth as W.e0_2
                val controller = second as i2.i_2
                val entries: V0_2 = fourth as W.e0_2
                val flow = receiver as v4.i_2
                // Progress is reset first. The list must hold at least two entries, because size -
                // 2 is read; with one entry the index is -1 and the read throws.
                progress.f(0.0f)
                val current = U3.m_2.r0(entries.value as List<*>) as h2.m_2?
                controller.g(current!!)
                val entryList = entries.value as List<*>
                controller.g(entryList[entryList.size - 2] as h2.m_2)
                try {
                    // Normal completion clears the flag and calls e(current, false). Cancellation
                    // only clears the flag and is not rethrown.
                    flow.a(R.o_2(inProgress, 1, progress))
                    inProgress.value = false
                    controller.e(current, false)
                } catch (e: CancellationException) {
                    inProgress.value = false
                }
                Unit
            }
            6 -> {
                val scope = receiver as s4.G_2
                val database = second as WorkDatabase_Impl
                // One Unit is sent into the signal right away, so the observer side starts with an
                // initial trigger.
                val signal = f2.c_2.c(-1, 6, null)
                val tableObserver = n2.b_2(fourth as Array<String>, signal)
                signal.m(Unit)
                if (scope.h().j(n2.u_2.a) != null) {
                    throw ClassCastException()
                }
                val dispatchers = database.k
                // The dispatcher is created from database.c on first use and stored under this key
                // in database.k, so later calls reuse it.
                var dispatcher = dispatchers["TransactionDispatcher"]
                if (dispatcher == null) {
                    dispatcher = s4.f0_2(database.c)
                    dispatchers["TransactionDispatcher"] = dispatcher
                }
                val results = f2.c_2.c(0, 7, null)
                // The producer runs on that dispatcher and writes into results, which is then
                // forwarded to third.
                s4.J_2.u(
                    scope,
                    dispatcher as s4.B_2,
                    E1.d_2(database, tableObserver, signal, fifth as G2.z_2, results, null),
                    2,
                )
                vehicle.status.S_2.k(third as v4.j_2, results, true)
                Unit
            }
            7 -> {
                // Logs in and reports the outcome through the callback.
                val onResult = fifth as (Boolean, String?) -> Unit
                val viewModel = second as LoginViewModel
                try {
                    // The login request runs on s4.S_2.b, and its arguments come in the order
                    // fourth, third, first.
                    val result = s4.J_2.D(
                        s4.S_2.b,
                        LoginRequest(VehicleRepository.api, fourth as String, third as String, first as String, null),
                    ) as ControlResult
                    if (result is ControlResult.Success) {
                        val (loggedIn, vehicles) = result.data as Pair<Boolean, List<*>>
                        // A successful login with no vehicles still reports false. Only a login
                        // that returns vehicles sets both flags and sends the login event.
                        if (loggedIn) {
                            if (vehicles.isEmpty()) {
                                onResult(
                                    false,
                                    "\u672a\u7ed1\u5b9a\u8f66\u8f86\uff0c\u8bf7\u5728\u767b\u5f55\u5b98\u65b9APP\u7ed1\u5b9a\u540e\u4f7f\u7528",
                                )
                            } else {
                                viewModel.isLoggedIn.value = true
                                viewModel.hasVehicle.value = true
                                viewModel.loginEvents.q(Unit)
                                onResult(true, "\u767b\u5f55\u6210\u529f")
                            }
                        } else {
                            onResult(false, "\u767b\u5f55\u5931\u8d25")
                        }
                    }
                    // An error result reports its own message; any other result type does not
                    // invoke the callback.
                    if (result is ControlResult.Error) {
                        onResult(false, result.msg)
                    }
                } finally {
                    // Loading is cleared on every path, including when the request throws.
                    viewModel.setLoading(false)
                }
                Unit
            }
            8 -> {
                val homeViewModel = first as HomeViewModel
                val firstState = second as W.e0_2
                val secondState = third as W.e0_2
                // Home events are merged with a combination of the two state readers and collected
                // into ResultCollector, along with both states and the view model.
                val events = vehicle.status.S_2.h(G2.w_2(FlowStage(HomeEvents.events, WorkTask(homeViewModel, null, 8)), 1), -1)
                val firstFlow = W.s_2.b0(StateReader(firstState, 4))
                val secondFlow = W.s_2.b0(ValueReader(secondState, 1))
                val flows = arrayOf<v4.i_2>(events, vehicle.status.H_2(firstFlow, secondFlow, CombineStep(3, null, 0)))
                val merged = v4.e_2(D4.n_2(1, flows), X3.k_2.a, -2, u4.a_2.SUSPEND)
                val stage = FlowStage(SuspendStep(2, null, 3), 2, merged)
                val updater = StateUpdater(fourth as W.e0_2, 5, fifth as W.e0_2)
                stage.a(ResultCollector(updater, firstState, secondState, homeViewModel, 0))
                Unit
            }
            9 -> {
                animateTo()
                Unit
            }
            else -> {
                // Loads an image, preferring the in-memory cache.
                val imageState = fifth as W.e0_2
                val url = third as String?
                if (url == null || url.length == 0) {
                    imageState.value = null
                    return Unit
                }
                // A cache hit returns at once without loading.
                var bitmap = ImageCache.cache.get(url) as Bitmap?
                if (bitmap != null) {
                    imageState.value = bitmap
                    return Unit
                }
                val context = fourth as Context
                // Local content and file URIs are decoded by BackgroundTask on s4.S_2.b; any other
                // URL goes through ImageWorker.
                bitmap = if (url.startsWith("content://") || url.startsWith("file://")) {
                    s4.J_2.D(s4.S_2.b, BackgroundTask(url, context, null, 12)) as Bitmap?
                } else {
                    ImageWorker.loadCarImageForApp(context, url) as Bitmap?
                }
                // Only non-null bitmaps are cached, but the state is set even when the result is
                // null, which clears any earlier image.
                if (bitmap != null) {
                    ImageCache.cache.put(url, bitmap)
                }
                imageState.value = bitmap
                Unit
            }
        }
    }
}
