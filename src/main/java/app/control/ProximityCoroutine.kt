/*
 * Packs sixteen numbered suspend-lambda bodies and one fallback into a single class, with the
 * integer kind choosing which body runs. A constructor fills kind, receiver, firstArg and
 * secondArg according to the kind. invoke(p1, p2) calls create, which copies those fields into a
 * fresh instance with label 0 and, for some kinds, stores p1 as receiver. invoke then runs
 * invokeSuspend on that copy, and the running body changes only its own copy. Inside
 * invokeSuspend, label marks where a body resumes after suspending. Kinds 3 and 11 also store live
 * objects in receiver and firstArg across a suspension.
 */
package app.control

import I0.B0_2

import android.app.Activity
import android.bluetooth.le.ScanFilter
import android.companion.AssociationRequest
import android.companion.BluetoothLeDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.Context
import android.os.Build
import android.widget.Toast

import calibration.CalibrationSession
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import keys.BluetoothKeyManager
import logging.AppLogger
import app.proximity.AssociationCallback
import proximity.EnvironmentDetector
import text.StringMappers

import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Shared suspend-lambda implementation; [kind] selects which body runs.
 */
class ProximityCoroutine : Z3.i_2, g4.d_2 {
    /**
     * Set once by a constructor and copied by create into every fresh instance, so a resumed or
     * re-created body always matches its template. Kinds 2, 10 and 16 are fixed by their own
     * constructors, and the other constructors take kind from the caller. Any value outside 0 to
     * 15 falls into the final else branch of create, invoke and invokeSuspend.
     */
    val kind: Int

    // For kind 10 this field carries the RSSI sample instead of the resume label.
    var label: Int = 0
    /**
     * For kinds 0, 1, 2, 8, 9, 10 and 12, this holds the first captured object. For kinds 4, 5, 6,
     * 7, 13, 14, 15 and the fallback, create overwrites it with the first invoke argument. Kinds 3
     * and 11 also use it, together with firstArg, to keep a channel or mutex across a suspension,
     * because locals of invokeSuspend are lost once it returns.
     */
    var receiver: Any? = null
    var firstArg: Any? = null
    /**
     * Read-only and set by every constructor. Kinds 3 and 11 keep their only captured input here,
     * which is why their first entry reads secondArg and not firstArg.
     */
    val secondArg: Any?

    constructor(
        rssi: Int,
        session: CalibrationSession,
        rssiState: W.e0_2,
        sampleCountState: W.e0_2,
        completion: X3.d_2,
    ) : super(2, completion) {
        kind = 10
        // The sample goes into label because the kind 10 body never reads label as a resume point,
        // so it cannot clash with the state machine the other kinds run.
        label = rssi
        receiver = session
        firstArg = rssiState
        secondArg = sampleCountState
    }

    /**
     * Kind 2 only. The provider is stored cast to h4.n_2 and create casts it back to Function0
     * when copying, so the object must satisfy both types or a ClassCastException is thrown.
     */
    constructor(
        node: F.g_2,
        coordinates: H0.l0_2,
        boundsProvider: Function0<*>,
        completion: X3.d_2,
    ) : super(2, completion) {
        kind = 2
        receiver = node
        firstArg = coordinates
        secondArg = boundsProvider as h4.n_2
    }

    /**
     * Used by kinds 3 and 11, which capture a single object; receiver and firstArg start as null
     * here.
     */
    constructor(secondArg: Any?, completion: X3.d_2, kind: Int) : super(2, completion) {
        this.kind = kind
        this.secondArg = secondArg
    }

    constructor(firstArg: Any?, secondArg: Any?, completion: X3.d_2, kind: Int) : super(2, completion) {
        this.kind = kind
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    constructor(
        receiver: Any?,
        firstArg: Any?,
        secondArg: Any?,
        completion: X3.d_2,
        kind: Int,
    ) : super(2, completion) {
        this.kind = kind
        this.receiver = receiver
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Kind 16 only. The block is stored as Z3.i_2 and later invoked as g4.d_2, so it must
     * implement both types.
     */
    constructor(state: x.s0_2, block: g4.d_2, completion: X3.d_2) : super(2, completion) {
        kind = 16
        firstArg = state
        secondArg = block as Z3.i_2
    }

    /**
     * Returns a new instance with label 0 built from this template's fields. For kinds 0 to 3 and
     * 8 to 12, value is ignored. Kind 10 passes label through, so every copy carries the same RSSI
     * sample as its template.
     */
    override fun create(value: Any?, completion: X3.d_2): X3.d_2 {
        when (kind) {
            0 -> return ProximityCoroutine(
                receiver as CommandExecutor, firstArg as String, secondArg as String, completion, 0
            )

            1 -> return ProximityCoroutine(
                receiver as D.z_2, firstArg as u.A_2, secondArg as s0.b_2, completion, 1
            )

            2 -> return ProximityCoroutine(
                receiver as F.g_2, firstArg as H0.l0_2, (secondArg as h4.n_2) as Function0<*>, completion
            )

            3 -> return ProximityCoroutine(secondArg as u4.e_2, completion, 3)
            // For kinds 4, 5, 6, 7, 13, 14, 15 and the fallback, value is the body's receiver.
            // None of the constructors used here takes it, so the copy is built first and receiver
            // is assigned afterwards.
            4 -> {
                val task = ProximityCoroutine(firstArg as I.i0_2, secondArg as I.w0_2, completion, 4)
                task.receiver = value
                return task
            }

            5 -> {
                val task = ProximityCoroutine(firstArg as Function0<*>, secondArg as g4.d_2, completion, 5)
                task.receiver = value
                return task
            }

            6 -> {
                val task = ProximityCoroutine(firstArg as g4.d_2, secondArg as W.e0_2, completion, 6)
                task.receiver = value
                return task
            }

            7 -> {
                val task = ProximityCoroutine(
                    firstArg as androidx.lifecycle.q_2, secondArg as v4.i_2, completion, 7
                )
                task.receiver = value
                return task
            }

            8 -> return ProximityCoroutine(
                receiver as u.W_2, firstArg as W.e0_2, secondArg as W.i0_2, completion, 8
            )

            9 -> return ProximityCoroutine(
                receiver as BluetoothKeyManager, firstArg as Context, secondArg as g4.b_2, completion, 9
            )

            10 -> return ProximityCoroutine(
                label, receiver as CalibrationSession, firstArg as W.e0_2, secondArg as W.e0_2, completion
            )

            11 -> return ProximityCoroutine(secondArg as androidx.lifecycle.q_2, completion, 11)
            12 -> return ProximityCoroutine(
                receiver as z.i_2, firstArg as z.h_2, secondArg as s4.U_2?, completion, 12
            )

            13 -> {
                val task = ProximityCoroutine(firstArg as v4.j_2, secondArg as w4.e_2, completion, 13)
                task.receiver = value
                return task
            }

            14 -> {
                val task = ProximityCoroutine(firstArg as w4.i_2, secondArg as v4.j_2, completion, 14)
                task.receiver = value
                return task
            }

            15 -> {
                val task = ProximityCoroutine(firstArg as ScrollBlock, secondArg as x.s0_2, completion, 15)
                task.receiver = value
                return task
            }

            else -> {
                // Reached for kind 16 and for any kind outside 0 to 15. The constructor used here
                // always sets kind to 16, so the copy runs the fallback body.
                val task = ProximityCoroutine(
                    firstArg as x.s0_2, (secondArg as Z3.i_2) as g4.d_2, completion
                )
                task.receiver = value
                return task
            }
        }
    }

    /**
     * p2 is the completion. p1 is cast to the receiver type each body expects: B0.L_2 for kind 4,
     * W.t0_2 for kind 7, x.q0_2 for kind 15, x.b0_2 for the fallback and s4.G_2 for the rest. A
     * wrong type fails before any body runs. Kind 10 returns kotlin.B_2.a; every other kind
     * returns whatever invokeSuspend yields, which may be the COROUTINE_SUSPENDED marker.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            4 -> return (create(p1 as B0.L_2, p2 as X3.d_2) as ProximityCoroutine)
                .invokeSuspend(kotlin.B_2.a)

            7 -> return (create(p1 as W.t0_2, p2 as X3.d_2) as ProximityCoroutine)
                .invokeSuspend(kotlin.B_2.a)

            10 -> {
                val task = create(p1 as s4.G_2, p2 as X3.d_2) as ProximityCoroutine
                val unit = kotlin.B_2.a
                // The result of invokeSuspend is dropped here. The kind 10 body has no suspension
                // point and always returns kotlin.B_2.a, so nothing is lost by this.
                task.invokeSuspend(unit)
                return unit
            }

            15 -> return (create(p1 as x.q0_2, p2 as X3.d_2) as ProximityCoroutine)
                .invokeSuspend(kotlin.B_2.a)

            0, 1, 2, 3, 5, 6, 8, 9, 11, 12, 13, 14 ->
                return (create(p1 as s4.G_2, p2 as X3.d_2) as ProximityCoroutine)
                    .invokeSuspend(kotlin.B_2.a)

            else -> return (create(p1 as x.b0_2, p2 as X3.d_2) as ProximityCoroutine)
                .invokeSuspend(kotlin.B_2.a)
        }
    }

    /**
     * Runs the body for kind as a resumable state machine. On first entry label is 0, and the body
     * sets label to 1 before its one suspending call. If that call returns the COROUTINE_SUSPENDED
     * marker, the body returns it too. The later resume enters with label 1 and continues after
     * the call, and any other label throws IllegalStateException. Kind 10 is the exception: it
     * neither checks nor sets label.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            // Kind 0 keeps executor.runningIds and executor.busy paired around
            // CommandExecutor.execute. Before the call, the running set is replaced with U3.E_2.i0
            // of the current set and commandId. On every exit, whether normal completion, a
            // failure on first entry or a failure on resume, the set is replaced with U3.E_2.h0 of
            // the set and commandId, and busy is written false.
            0 -> {
                val commandId = firstArg as String
                val executor = receiver as CommandExecutor
                val busy = executor.busy
                val runningIds = executor.runningIds
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val running = runningIds as v4.a0_2
                        val withCommand = U3.E_2.i0(running.value as Set<*>, commandId)
                        running.j(null, withCommand)
                        try {
                            val argument = secondArg as String
                            label = 1
                            // label becomes 1 before execute, so if execute suspends, the resume
                            // enters branch 1 and still reaches the cleanup at the end of this
                            // kind.
                            if (CommandExecutor.execute(executor, commandId, argument, null, this, 28) === suspended) {
                                return suspended
                            }
                        } catch (e: Throwable) {
                            val stillRunning = runningIds as v4.a0_2
                            stillRunning.j(null, U3.E_2.h0(stillRunning.value as Set<*>, commandId))
                            (busy as v4.a0_2).j(null, false)
                            throw e
                        }
                    }

                    // On resume, a failure raised by f4.a_2.H gets the same cleanup as a failure
                    // thrown directly by execute, and is then rethrown.
                    1 -> try {
                        f4.a_2.H(result)
                    } catch (e: Throwable) {
                        val stillRunning = runningIds as v4.a0_2
                        stillRunning.j(null, U3.E_2.h0(stillRunning.value as Set<*>, commandId))
                        (busy as v4.a0_2).j(null, false)
                        throw e
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // This is the shared normal-completion path for both entries. Only this path and
                // the two catch blocks reset running and busy, so a body that never completes
                // leaves both as they were set on entry.
                val running = runningIds as v4.a0_2
                running.j(null, U3.E_2.h0(running.value as Set<*>, commandId))
                (busy as v4.a0_2).j(null, false)
                return kotlin.B_2.a
            }

            // Kind 1 animates state.p to 0.0f with the spec from firstArg. A B0.B_2 object built
            // from secondArg and state is passed as the frame argument. state.k.value becomes true
            // only after the animation call returns without throwing. state.e(false) runs on both
            // success and failure, so a failed animation leaves k untouched but still calls e.
            1 -> {
                val state = receiver as D.z_2
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                val current = label
                when (current) {
                    0 -> f4.a_2.H(result)
                    1 -> {}
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    // current is captured before label changes, so the resume path only passes
                    // result to f4.a_2.H and does not start a second animation.
                    if (current == 0) {
                        val animatable = state.p
                        val target = 0.0f
                        val spec = firstArg as u.A_2
                        val onFrame = B0.B_2(secondArg as s0.b_2, 1, state)
                        label = 1
                        if (u.d_2.c(animatable, target, spec, onFrame, this, 4) === suspended) {
                            return suspended
                        }
                    } else {
                        f4.a_2.H(result)
                    }
                    state.k.value = true
                } catch (e: Throwable) {
                    state.e(false)
                    throw e
                }
                state.e(false)
                return kotlin.B_2.a
            }

            // Kind 2 queues a request on node.n and suspends until that request's continuation is
            // resumed. If the provider gives null bounds, or responder.N0 is true for the bounds
            // and responder.v, the body completes at once without queuing.
            2 -> {
                var outcome: Any? = kotlin.B_2.a
                val node = receiver as F.g_2
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val responder = node.n
                        val coordinates = firstArg as H0.l0_2
                        val boundsProvider = secondArg as h4.n_2
                        val request = F.e_2(node, coordinates, boundsProvider as Function0<*>)
                        label = 1
                        val bounds = request.invoke() as o0.d_2?
                        var awaited: Any?
                        if (bounds != null && !responder.N0(bounds, responder.v)) {
                            // The continuation built through s4.l wraps this coroutine. Its r()
                            // call at the end decides whether the body returns the
                            // COROUTINE_SUSPENDED marker or completes immediately.
                            val continuation = s4.l(1, z0.c_2.A(this))
                            continuation.s()
                            val pending = x.h_2(request, continuation)
                            val queue = responder.r
                            val requests = queue.b as Y.d_2
                            // Bounds are read again after the continuation exists. If they are now
                            // null, the continuation is resumed right away with kotlin.B_2.a and
                            // nothing is queued.
                            val currentBounds = request.invoke() as o0.d_2?
                            if (currentBounds == null) {
                                continuation.resumeWith(outcome)
                            } else {
                                continuation.u(D.l0_2(queue, 24, pending))
                                // Queued requests are scanned from the last index down to 0; with
                                // three queued, the order is 2, then 1, then 0. The new request is
                                // inserted right after the first one, counting from the end, whose
                                // bounds give back exactly the new bounds when combined through f.
                                // When none matches, it goes to index 0.
                                var index = m4.d_2(0, requests.c - 1, 1).b
                                var inserted = false
                                if (index >= 0) {
                                    while (true) {
                                        val existing = (requests.a[index] as x.h_2).a.invoke() as o0.d_2?
                                        if (existing != null) {
                                            val intersection = currentBounds.f(existing)
                                            if (intersection == currentBounds) {
                                                requests.b(index + 1, pending)
                                                inserted = true
                                                break
                                            }
                                            // When an existing request's bounds differ from the
                                            // result of f, a CancellationException carrying the
                                            // interrupt message is built for the queued requests
                                            // at this position.
                                            if (intersection != existing) {
                                                val cause = CancellationException(
                                                    "bringIntoView call interrupted by a newer, non-overlapping call"
                                                )
                                                var last = requests.c - 1
                                                if (last <= index) {
                                                    while (true) {
                                                        (requests.a[index] as x.h_2).b.f(cause)
                                                        if (last == index) {
                                                            break
                                                        }
                                                        last++
                                                    }
                                                }
                                            }
                                        }
                                        if (index == 0) {
                                            break
                                        }
                                        index--
                                    }
                                }
                                if (!inserted) {
                                    requests.b(0, pending)
                                }
                                // responder.O0 runs only while responder.w is false, after the new
                                // request has been placed in the queue.
                                if (!responder.w) {
                                    responder.O0()
                                }
                            }
                            // r() returns either the COROUTINE_SUSPENDED marker, in which case
                            // this body suspends, or another value, which is replaced by
                            // kotlin.B_2.a so the body completes.
                            awaited = continuation.r()
                            if (awaited !== suspended) {
                                awaited = outcome
                            }
                        } else {
                            awaited = outcome
                        }
                        if (awaited === suspended) {
                            outcome = suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }

            // Kind 3 drains its source one element at a time. iterator.b reports whether another
            // element exists, possibly suspending, and iterator.c takes that element. After each
            // element, B0_2.b is set false and g0.r_2.i's current h is checked under the lock
            // g0.r_2.b. g0.r_2.a() then runs outside the lock, and only when h exists and h() is
            // true.
            3 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                val channel: u4.t_2
                lateinit var iterator: u4.b_2
                // hasNext starts as result, so on resume the Boolean delivered to the suspended
                // iterator.b call drives the loop.
                var hasNext: Any? = result
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val source = secondArg as u4.e_2
                        channel = source
                        try {
                            iterator = u4.b_2(source)
                            // The channel and iterator are saved before each suspension because
                            // branch 1 restores them from receiver and firstArg; locals are gone
                            // once COROUTINE_SUSPENDED is returned.
                            receiver = channel
                            firstArg = iterator
                            label = 1
                            hasNext = iterator.b(this)
                            if (hasNext === suspended) {
                                return suspended
                            }
                        } catch (e: Throwable) {
                            // Rethrowing e inside try, with f3.i_2.k in finally, hands the channel
                            // and the exception to f3.i_2.k and then lets the original exception
                            // propagate. A normal end calls channel.a(null) instead.
                            try {
                                throw e
                            } finally {
                                f3.i_2.k(channel, e)
                            }
                        }
                    }

                    1 -> {
                        iterator = firstArg as u4.b_2
                        channel = receiver as u4.t_2
                        try {
                            f4.a_2.H(result)
                        } catch (e: Throwable) {
                            try {
                                throw e
                            } finally {
                                f3.i_2.k(channel, e)
                            }
                        }
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    while (hasNext as Boolean) {
                        iterator.c() as kotlin.B_2
                        B0_2.b.set(false)
                        val applyNeeded = synchronized(g0.r_2.b) {
                            val modified = (g0.r_2.i.get() as g0.c_2).h
                            modified != null && modified.h()
                        }
                        if (applyNeeded) {
                            g0.r_2.a()
                        }
                        receiver = channel
                        firstArg = iterator
                        label = 1
                        hasNext = iterator.b(this)
                        if (hasNext === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    try {
                        throw e
                    } finally {
                        f3.i_2.k(channel, e)
                    }
                }
                channel.a(null)
                return kotlin.B_2.a
            }

            // Kind 4 takes .t of H0.d_2.t(scope) into a new D.r0_2 tracker. It then runs an M.z_2
            // object, built from both captured inputs and the tracker, through f3.i_2.j on the
            // scope, and completes when that call does.
            4 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val scope = receiver as B0.L_2
                        val viewConfiguration = H0.d_2.t(scope).t
                        val tracker = D.r0_2()
                        tracker.b = viewConfiguration
                        val gesture = M.z_2(firstArg as I.i0_2, tracker, secondArg as I.w0_2, null)
                        label = 1
                        if (f3.i_2.j(scope, gesture, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return kotlin.B_2.a
            }

            // Kind 5 turns the firstArg function into a flow with W.s_2.b0. It collects that flow
            // with a T.i_2 built from a new h4.z_2 holder, the scope and the block. The holder is
            // created on each run, so nothing in it carries over between invocations.
            5 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val scope = receiver as s4.G_2
                        val latest = h4.z_2()
                        val flow = W.s_2.b0(firstArg as Function0<*>)
                        val block = secondArg as g4.d_2
                        val collector = T.i_2(latest, scope, block)
                        label = 1
                        if (flow.a(collector, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return kotlin.B_2.a
            }

            // Kind 6 wraps state and the scope's h() in a W.t0_2 and runs the captured block on
            // it. W.t0_2 is also the receiver type that kind 7 expects from invoke.
            6 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val scope = receiver as s4.G_2
                        val block = firstArg as g4.d_2
                        val state = secondArg as W.e0_2
                        val context = scope.h()
                        val producer = W.t0_2(state, context)
                        label = 1
                        if (block.invoke(producer, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return kotlin.B_2.a
            }

            // Kind 7 first compares lifecycle.c() with DESTROYED; on a match, the body completes
            // without starting collection. Otherwise it awaits s4.J_2.i on a C2.h_2 built from the
            // lifecycle and a SuspendTasks wrapping the flow and the producer. label is set to 1
            // before either branch, which only matters when the call suspends.
            7 -> {
                var outcome: Any? = kotlin.B_2.a
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val producer = receiver as W.t0_2
                        val lifecycle = firstArg as androidx.lifecycle.q_2
                        val flow = secondArg as v4.i_2
                        val collectTask = SuspendTasks(flow, producer, null, 16)
                        label = 1
                        var awaited: Any?
                        if (lifecycle.c() == androidx.lifecycle.p_2.DESTROYED) {
                            awaited = outcome
                        } else {
                            awaited = s4.J_2.i(C2.h_2(lifecycle, collectTask, null, 9), this)
                            if (awaited !== suspended) {
                                awaited = outcome
                            }
                        }
                        if (awaited === suspended) {
                            outcome = suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }

            // Kind 8 reads the entry at index size minus 2, so the list needs at least two items.
            // With three entries it uses index 1; with one entry the lookup throws before label
            // changes. That entry and secondArg's d() are passed to sheetState.v.
            8 -> {
                val entries = firstArg as W.e0_2
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val previous = (entries.value as List<*>)[(entries.value as List<*>).size - 2] as h2.m_2
                        val sheetState = receiver as u.W_2
                        val progress = (secondArg as W.i0_2).d()
                        label = 1
                        if (sheetState.v(progress, previous, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return kotlin.B_2.a
            }

            // Kind 9 first suspends through s4.J_2.j with 1000L and looks up the key only after
            // resuming. With no key, or a tboxMac for which p4.k_2.d0 is true, it shows a toast
            // and stops. A context that is not an Activity shows a toast and sends
            // ScreenActions(21) through secondArg's d. Only an Activity with a key reaches
            // companion-device registration.
            9 -> {
                val context = firstArg as Context
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        label = 1
                        if (s4.J_2.j(1000L, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val key: BluetoothKey? = (receiver as BluetoothKeyManager).currentKey()
                val tboxMac = key?.tboxMac
                if (tboxMac != null && !p4.k_2.d0(tboxMac)) {
                    val activity = context as? Activity
                    if (activity != null) {
                        // Only a tboxMac of exactly 12 characters is reformatted, through the
                        // p4.k_2 and U3.m_2 helpers with a colon separator. Any other length gives
                        // an empty string.
                        val vehicleMac = if (tboxMac.length == 0 || tboxMac.length != 12) {
                            ""
                        } else {
                            U3.m_2.p0(
                                p4.k_2.R(
                                    2,
                                    U3.m_2.p0(U3.m_2.w0(p4.k_2.R(4, tboxMac)), "", null, null, null, 62)
                                ),
                                ":",
                                null,
                                null,
                                StringMappers(6),
                                30
                            )
                        }
                        val sdkInt = Build.VERSION.SDK_INT
                        // Three checks run in order before association, and each failure only logs
                        // an error. First, an address for which p4.k_2.d0 is true is refused.
                        // Second, an activity flagged by EnvironmentDetector.isVirtualized is
                        // refused. Third, a missing companiondevice service is reported.
                        if (p4.k_2.d0(vehicleMac)) {
                            AppLogger.error(null, "ProximityServiceHelper", "注册伙伴设备失败: 车机 MAC 地址为空")
                        } else if (EnvironmentDetector.isVirtualized(activity)) {
                            AppLogger.error(
                                null,
                                "ProximityServiceHelper",
                                "检测到当前应用运行在双开/虚拟化容器环境中，跳过伙伴设备注册"
                            )
                        } else {
                            try {
                                val manager = activity.getSystemService("companiondevice") as? CompanionDeviceManager
                                if (manager == null) {
                                    AppLogger.error(
                                        null,
                                        "ProximityServiceHelper",
                                        "当前系统未提供 CompanionDeviceManager，ROM 可能裁剪了该组件"
                                    )
                                } else {
                                    // The address is uppercased with Locale.ROOT, so the
                                    // ScanFilter value does not depend on the device locale.
                                    // setSingleDevice(true) limits the request to one matching
                                    // device.
                                    val deviceAddress = vehicleMac.uppercase(Locale.ROOT)
                                    val scanFilter = ScanFilter.Builder().setDeviceAddress(deviceAddress).build()
                                    val deviceFilter = BluetoothLeDeviceFilter.Builder().setScanFilter(scanFilter).build()
                                    val builder = AssociationRequest.Builder()
                                        .addDeviceFilter(deviceFilter)
                                        .setSingleDevice(true)
                                    // The watch profile is requested only on API 31 and above. If
                                    // setting it throws, a warning is logged and the request is
                                    // still built and sent without a profile.
                                    if (sdkInt >= 31) {
                                        try {
                                            builder.setDeviceProfile(AssociationRequest.DEVICE_PROFILE_WATCH)
                                        } catch (e: Throwable) {
                                            AppLogger.warn(
                                                "ProximityServiceHelper",
                                                "当前 ROM 不支持 DEVICE_PROFILE_WATCH，降级为默认画像: " + e.message
                                            )
                                        }
                                    }
                                    val associationRequest = builder.build()
                                    AppLogger.debug("ProximityServiceHelper", "正在发起伙伴设备注册: " + deviceAddress)
                                    // The outcome of associate is delivered to the
                                    // AssociationCallback for this activity, not to this body,
                                    // which returns right after making the call.
                                    manager.associate(associationRequest, AssociationCallback(activity), null)
                                }
                            } catch (e: SecurityException) {
                                // SecurityException is caught before Throwable, so a permission
                                // failure logs only its message, while any other failure passes
                                // the exception object itself to AppLogger.error.
                                AppLogger.error(null, "ProximityServiceHelper", "伙伴设备注册权限异常: " + e.message)
                            } catch (e: Throwable) {
                                AppLogger.error(e, "ProximityServiceHelper", "伙伴设备注册异常")
                            }
                        }
                    } else {
                        Toast.makeText(context, "当前页面不支持此操作", 0).show()
                        (secondArg as g4.b_2).d(ScreenActions(21))
                    }
                } else {
                    Toast.makeText(context, "无蓝牙钥匙，无法使用蓝牙增强功能", 0).show()
                }
                return kotlin.B_2.a
            }

            // Kind 10 runs straight through with no label check, because label holds the RSSI
            // sample. It writes the raw RSSI to rssiState. For values above -127 and at most 0, it
            // updates the filter and stores the filtered value, not the raw one, once warm-up has
            // passed. sampleCountState is refreshed even when the sample is rejected.
            10 -> {
                val sampleCountState = secondArg as W.e0_2
                f4.a_2.H(result)
                val rssiState = firstArg as W.e0_2
                val rssi = label
                rssiState.value = rssi
                val session = receiver as CalibrationSession
                val now = System.currentTimeMillis()
                val sampler = session.sampler
                // For example, -60 passes, while -127 and 3 are skipped. The first accepted sample
                // fixes sampler.firstSampleTime. With that time at 1000 and warmupMillis at 2000,
                // a sample at 2500 only updates the filter. A sample at 3000 is also added to
                // samples, because the comparison is greater than or equal.
                if (rssi > -127 && rssi <= 0) {
                    val firstSampleTime = sampler.firstSampleTime
                    val startTime: Long
                    if (firstSampleTime != null) {
                        startTime = firstSampleTime
                    } else {
                        sampler.firstSampleTime = now
                        startTime = now
                    }
                    val filtered = sampler.filter.update(now, rssi).value
                    if (now - startTime >= sampler.warmupMillis) {
                        sampler.samples.add(filtered)
                    }
                }
                sampleCountState.value = session.sampler.samples.size
                AppLogger.debug(
                    "ProximityCalibration",
                    "采样帧: rssi=" + rssi + " dBm, 有效样本=" + (sampleCountState.value as Number).toInt()
                )
                return kotlin.B_2.a
            }

            // Kind 11 calls d on u.q0_2.a's value with the state, then acquires state.j through c,
            // suspending if needed. Once it holds the lock, it sets d from target.i(), resumes the
            // waiter stored in the field i with that value and clears the field. e(null) runs in
            // finally, so the lock is released even if resuming the waiter throws.
            11 -> {
                var target = secondArg as androidx.lifecycle.q_2
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                val mutex: A4.e_2
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val state = target as u.W_2
                        (u.q0_2.a.value as g0.y_2).d(state, u.p0_2.b, state.g)
                        mutex = state.j
                        receiver = mutex
                        firstArg = target
                        label = 1
                        if (mutex.c(this) === suspended) {
                            return suspended
                        }
                    }

                    // The target and the mutex come back from firstArg and receiver, where they
                    // were saved before the suspension.
                    1 -> {
                        target = firstArg as androidx.lifecycle.q_2
                        mutex = receiver as A4.e_2
                        f4.a_2.H(result)
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    (target as u.W_2).d = target.i()
                    // Clearing the waiter field after resuming means a later run finds it null and
                    // skips the resume, so this body resumes any given waiter at most once.
                    val waiter = (target as u.W_2).i
                    waiter?.resumeWith(target.i())
                    (target as u.W_2).i = null
                } finally {
                    mutex.e(null)
                }
                return kotlin.B_2.a
            }

            // Kind 12 waits for node.a with the interaction, then calls a() on the optional job. A
            // null job is skipped, and if node.a throws, the job call is never reached.
            12 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val node = receiver as z.i_2
                        val interaction = firstArg as z.h_2
                        label = 1
                        if (node.a(interaction, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val job = secondArg as s4.U_2?
                job?.a()
                return kotlin.B_2.a
            }

            // Kind 13 builds a channel with secondArg's g on the scope and passes it to the
            // collector through vehicle.status.S_2.k with true. Only a COROUTINE_SUSPENDED result
            // is passed on; any other result becomes kotlin.B_2.a.
            13 -> {
                var outcome: Any? = kotlin.B_2.a
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val scope = receiver as s4.G_2
                        val collector = firstArg as v4.j_2
                        val channel = (secondArg as w4.e_2).g(scope)
                        label = 1
                        val emitted = vehicle.status.S_2.k(collector, channel, true, this)
                        if ((if (emitted !== suspended) outcome else emitted) === suspended) {
                            outcome = suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }

            // Kind 14 collects flow.d with an o3.q_2 built from a new h4.z_2 holder, the scope,
            // the flow and the collector, and finishes when that collection returns.
            14 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val scope = receiver as s4.G_2
                        val latest = h4.z_2()
                        val flow = firstArg as w4.i_2
                        val upstream = flow.d
                        val collector = secondArg as v4.j_2
                        val transform = o3.q_2(latest, scope, flow, collector)
                        label = 1
                        if (upstream.a(transform, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return kotlin.B_2.a
            }

            // Kind 15 wraps the scroll scope and the state in B0.B_2 and runs the ScrollBlock on
            // the wrapper, completing when the block does. Kind 1 also uses B0.B_2, but with a
            // different integer and different arguments.
            15 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val scrollScope = receiver as x.q0_2
                        val block = firstArg as ScrollBlock
                        val state = secondArg as x.s0_2
                        val wrapped = B0.B_2(scrollScope, 19, state)
                        label = 1
                        if (block.invoke(wrapped, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return kotlin.B_2.a
            }

            else -> {
                // Serves kind 16 and any kind outside 0 to 15. The drag scope is stored into
                // state.h before the block runs on state.i, so code reading h during the block
                // sees this run's scope. The value stays in state.h after the body finishes.
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(result)
                        val dragScope = receiver as x.b0_2
                        val state = firstArg as x.s0_2
                        state.h = dragScope
                        val block = secondArg as Z3.i_2
                        val scrollScope = state.i
                        label = 1
                        if ((block as g4.d_2).invoke(scrollScope, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> f4.a_2.H(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return kotlin.B_2.a
            }
        }
    }
}
