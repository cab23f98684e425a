/*
 * Holds standalone suspend extension functions, each run in its caller's coroutine and sharing no
 * state with the others. Two of them work on app state: the AC command marks a VIN as busy around
 * a control worker and reports progress through messages, and the config sync applies the local
 * logging switch before reconciling it with a fetched remote config. The rest drive sessions,
 * broadcast receivers, animations, a frame loop, shared-flow commands and an event queue. Several
 * pair a setup step with a finally block that undoes it whether the work ends normally, fails or
 * is cancelled.
 */
package app.control

import I.P0_2
import I0.D0_2
import android.content.Context
import android.graphics.Rect
import android.view.ScrollCaptureSession
import com.my.mg.MainApplication
import com.my.mg.core.data.datastore.AppControlConfig
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.platform.worker.startControlWorker
import config.AppConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.internal.NO_VALUE
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import logging.AppLogger
import x.G0_2
import x.J0
import x.M0_2
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlin.jvm.internal.Ref

// Sends the AC command for one vehicle and keeps the "in progress" state while it runs.
internal suspend fun VehicleViewModel.runAcControl(vin: String, actionName: String) {
    // The VIN is added before the try so that the finally below always removes it again.
    controllingVins.value = controllingVins.value + vin
    try {
        try {
            showMessage("正在" + actionName + "...")
            val request = startControlWorker(vin, context, TurnOnACParams(duration = 10))
            showMessage(actionName + "指令已下发")
            // Result observation starts only when the worker call returns a request, and a null
            // request still leaves the sent message shown.
            if (request != null) {
                observeControlResult(request.id, vin)
            }
        } catch (e: Exception) {
            showMessage(actionName + "失败: " + e.message)
        }
    } finally {
        // Runs on success, caught failure and cancellation alike, so neither the busy mark nor the
        // loading flag can stay set after the call ends.
        controllingVins.value = controllingVins.value - vin
        isLoading.value = false
    }
}

internal suspend fun N0.d_2.requestScrollCaptureImage(
    session: ScrollCaptureSession,
    captureArea: Rect,
    onComplete: Consumer<Rect>,
) {
    val result = N0.d_2.a(
        this,
        session,
        c1.i_2(captureArea.left, captureArea.top, captureArea.right, captureArea.bottom)
    )
    onComplete.accept(p0.M_2.w(result))
}

internal suspend fun ProducerScope<*>.runInSessionContext(owner: B3.o_2, context: Context, config: Q1.c_2) {
    val reference = AtomicReference<Any?>(null)
    withContext(Q1.m_2(reference, this), C3.l(owner, context, config, null, 3))
}

// The receiver stays registered only while the session call is running.
internal suspend fun CoroutineScope.awaitWithReceiver(context: Context, session: Y1.m_2, listener: Y1.l): Any? {
    val receiver = Y1.d_2(E.k_2(this, 11, listener))
    context.registerReceiver(receiver, Y1.d_2.c)
    try {
        receiver.a(context)
        return session.d()
    } finally {
        // Unregistering in finally removes the receiver even when the session call throws or is
        // cancelled.
        context.unregisterReceiver(receiver)
    }
}

// Applies the local config first, then fetches and stores the remote one.
internal suspend fun MainApplication.syncRemoteControlConfig(repository: AppConfigRepository) {
    repository.awaitReady()
    try {
        val localConfig = repository.configStore.current()
        if (localConfig.autoLogEnabled) {
            startAutoLog()
        } else if (AppLogger.status.isRunning.value) {
            AppLogger.stop()
        }
        // A null remote config returns here after the local setting has been applied, so nothing
        // is saved.
        val remoteConfig: AppControlConfig = withContext(Dispatchers.IO, I3.c_2(2, null, 0)) ?: return
        repository.saveConfig(remoteConfig)
        // Cases: remote on and local off starts logging and returns; both on keeps the local
        // result; remote off stops a running logger.
        if (remoteConfig.autoLogEnabled && !localConfig.autoLogEnabled) {
            startAutoLog()
            return
        }
        if (!remoteConfig.autoLogEnabled && AppLogger.status.isRunning.value) {
            AppLogger.stop()
        }
    } catch (e: Exception) {
        // Any failure, saving included, is logged and not rethrown, so the caller never sees it.
        AppLogger.logError(e, "MainApplication", "获取远程配置失败")
    }
}

// Starts a new session, cancels the previous one and clears the holder when done.
internal suspend fun CoroutineScope.runSessionCancellingPrevious(
    currentSessionHolder: AtomicReference<i0.t_2?>,
    sessionInitializer: g4.b_2,
    session: suspend (Any?) -> Any?,
): Any? {
    val newSession = i0.t_2(coroutineContext.job, sessionInitializer.d(this))
    // The new session is published before the old one is cancelled and joined, so a concurrent
    // caller cancels this session rather than a stale one.
    val previous = currentSessionHolder.getAndSet(newSession)
    if (previous != null) {
        previous.a.cancelAndJoin()
    }
    try {
        return session(newSession.b)
    } finally {
        // The loop ends once the holder is cleared or another caller has already replaced this
        // session.
        while (!currentSessionHolder.compareAndSet(newSession, null) && currentSessionHolder.get() === newSession) {
        }
    }
}

internal suspend fun CoroutineScope.animateToTarget(state: u.W_2, target: h2.m_2, timing: u.n0_2) {
    val current = state.c
    val progress = state.h
    if (current.value != target) {
        val pending = state.e
        if (pending != null) {
            u.M_2.a(state.k, u.P(pending, state, target, null))
        }
    } else {
        // timing is kept in nanoseconds
        val durationMillis = (timing.l.value as Number).toLong() / 1000000
        val start = progress.d()
        // The spec length is the progress value times the full duration: 500,000,000 ns gives 500
        // ms, and a progress of 0.4 gives 200 ms.
        u.e_2.e(
            start,
            0.0f,
            animationSpec = u.e_2.s((progress.d() * durationMillis).toInt()),
            block = I0.V_2(this, state, target, 5)
        )
    }
}

internal suspend fun CoroutineScope.runFrameLoop(state: W.e0_2, handler: u.H_2) {
    val frameValue = Ref.FloatRef()
    // The value starts at 1 and is shared with each frame callback; when it reads 0 afterwards,
    // the loop suspends on the flow's first accepted value before the next frame.
    frameValue.element = 1.0f
    while (true) {
        val onFrame = P0_2(state, handler, frameValue, this)
        if (currentCoroutineContext()[D0_2.a] != null) {
            throw ClassCastException()
        }
        W.s_2.J(currentCoroutineContext()).z(onFrame)
        if (frameValue.element == 0.0f) {
            W.s_2.b0(n0.v_2(3, this)).first(u.G_2(2, null))
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal suspend fun <T> handleSharingCommand(
    command: SharingCommand,
    upstream: Flow<T>,
    shared: MutableStateFlow<T>,
    initialValue: Any?,
) {
    when (command) {
        // START suspends for as long as upstream runs and pushes each value into shared, while
        // STOP leaves shared unchanged.
        SharingCommand.START -> upstream.collect(shared)
        SharingCommand.STOP -> {}
        SharingCommand.STOP_AND_RESET_REPLAY_CACHE ->
            if (initialValue === NO_VALUE) shared.resetReplayCache() else shared.tryEmit(initialValue as T)
    }
}

internal suspend fun CoroutineScope.launchScrollAnimation(node: x.i_2, animationState: M0_2, spec: x.d_2) {
    val requests = node.r
    var cancellationException: CancellationException? = null
    val animationJob = coroutineContext.job
    try {
        node.w = true
        node.o.e(v.c0_2.Default, w_2(animationState, node, spec, animationJob, null, 4))
        requests.A()
    } catch (e: CancellationException) {
        cancellationException = e
        throw e
    } finally {
        node.w = false
        // Gets the caught cancellation, or null when the animation completed normally, while the
        // catch above still rethrows it.
        requests.r(cancellationException)
        node.u = false
    }
}

internal suspend fun CoroutineScope.processEvents(owner: J0) {
    while (isActive) {
        val event = Ref.ObjectRef<Any?>()
        event.element = owner.t.receive()
        // Only G0_2 events are handled and any other element is dropped; each runs in its own
        // coroutineScope, so the next receive waits until it finishes.
        if (event.element is G0_2) {
            try {
                coroutineScope(L_2(owner.p, z_2(event, owner, null, 7), null, 24))
            } catch (e: CancellationException) {
                // a cancelled event does not stop the loop
            }
        }
    }
}
