/*
 * Drives nineteen resumable suspend blocks through one continuation class: stateKind picks the
 * block and payload holds its input. invoke asks create for a fresh instance bound to the given
 * completion, then runs invokeSuspend on it. Each later resume calls invokeSuspend on that same
 * instance, and label tells the block where it stopped. A branch returns COROUTINE_SUSPENDED when
 * a callee suspends, and the block only goes on when this instance is resumed. The longest block,
 * kind 0, updates the charge UI state, sends a control request and then reloads the charge data.
 */
package app.control

import I0.v1_2
import S.W1_2
import com.my.mg.MainApplication
import com.my.mg.feature.auth.ui.AuthScreen
import com.my.mg.feature.vehicle.data.model.ChargeData
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.subsystem.bluetooth.service.ProximityService
import repository.ChargeControlRequest
import repository.ChargeRepository
import repository.RequestBlock
import repository.RequestRunner

// One suspend block per stateKind; label tracks the suspension point inside that block.
class SuspendTaskContinuation private constructor(

    val stateKind: Int,
    val payload: Any?,
    completion: X3.d_2?,
    var label: Int
) : Z3.i_2(2, completion), g4.d_2 {
    /**
     * Starts a block at label 0, the entry point that every kind except 2 expects on its first
     * run.
     */
    constructor(payload: Any?, completion: X3.d_2?, stateKind: Int) : this(stateKind, payload, completion, 0)

    /**
     * Fixes stateKind to 2 and stores the given number in label, so that kind reuses the
     * suspension-point field for its own value.
     */
    constructor(label: Int, payload: C.L_2, completion: X3.d_2?) : this(2, payload, completion, label)

    /**
     * Runs a fresh copy made by create rather than this instance, so a stored template can be
     * started more than once without its label being disturbed; the resumed value passed in is
     * always Unit.
     */
    override fun invoke(obj: Any?, d: Any?): Any? =
        (create(obj, d as X3.d_2?) as SuspendTaskContinuation).invokeSuspend(Unit)

    /**
     * Casts payload back to the type its kind expects, so a payload of the wrong type fails here
     * with a ClassCastException. Every kind restarts at label 0 except kind 2, which copies the
     * current label so its index survives the copy.
     */
    override fun create(obj: Any?, d: X3.d_2?): X3.d_2? = when (stateKind) {
        0 -> SuspendTaskContinuation(payload as ChargeViewModel, d, 0)
        1 -> SuspendTaskContinuation(payload as B0.L_2, d, 1)
        2 -> SuspendTaskContinuation(label, payload as C.L_2, d)
        3 -> SuspendTaskContinuation(payload as E.H_2, d, 3)
        4 -> SuspendTaskContinuation(payload as G3.p_2, d, 4)
        5 -> SuspendTaskContinuation(payload as v1_2, d, 5)
        6 -> SuspendTaskContinuation(payload as ProximityService, d, 6)
        7 -> SuspendTaskContinuation(payload as M3.E_2, d, 7)
        8 -> SuspendTaskContinuation(payload as R.i_2, d, 8)
        9 -> SuspendTaskContinuation(payload as W1_2, d, 9)
        10 -> SuspendTaskContinuation(payload as T3.s_2, d, 10)
        11 -> SuspendTaskContinuation(payload as U.o_2, d, 11)
        12 -> SuspendTaskContinuation(payload as MainApplication, d, 12)
        13 -> SuspendTaskContinuation(payload as W.e0_2, d, 13)
        14 -> SuspendTaskContinuation(payload as e5.v_2, d, 14)
        15 -> SuspendTaskContinuation(payload as v.X_2, d, 15)
        16 -> SuspendTaskContinuation(payload as v.b0_2, d, 16)
        17 -> SuspendTaskContinuation(payload as C.A_2, d, 17)
        else -> SuspendTaskContinuation(payload as x.Y_2, d, 18)
    }

    /**
     * Returns COROUTINE_SUSPENDED while a callee is pending and the block's result once it
     * finishes. A label that a kind does not expect throws IllegalStateException.
     */
    override fun invokeSuspend(obj: Any?): Any? {
        return when (stateKind) {
            0 -> {
                val state = payload as ChargeViewModel
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                // Labels 0 to 3 are valid here: 0 is the first entry, and 1, 2 and 3 follow the
                // request, the 3000 wait call and the data fetch.
                if (label < 0 || label > 3) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                f4.a_2.H(obj)
                var outcome: Any? = obj
                // The steps are ifs rather than a when, so a run that does not suspend falls
                // straight through. For example, if the request returns without suspending, label
                // is already 1 and the next block reads that result at once.
                if (label == 0) {
                    // Marks the UI state as busy before the request goes out, keeping the current
                    // value's other fields.
                    state.uiState.j(null, ChargeUiState.copy(state.uiState.value, null, true, false, null, 13))
                    label = 1
                    val api = ChargeRepository.api
                    outcome = s4.J_2.D(s4.S_2.b, ChargeControlRequest(api, null), this)
                    if (outcome === suspended) return suspended
                }
                // On resume at label 1, obj is the request result handed back by the framework.
                if (label == 1) {
                    val result = outcome as ControlResult<*>
                    if (!result.isSuccess()) {
                        // On failure the busy flag is cleared and the block ends early, so the
                        // data fetch is skipped.
                        state.uiState.j(null, ChargeUiState.copy(state.uiState.value, null, false, false, null, 13))
                        // Posts the result's error, or a fixed fallback message when the result
                        // gives no error text.
                        state.messages.q(result.errorOrNull() ?: "请求失败")
                        return Unit
                    }
                    label = 2
                    // The charge data is fetched only after this call with 3000L returns or
                    // resumes.
                    if (s4.J_2.j(3000L, this) === suspended) return suspended
                }
                if (label == 2) {
                    label = 3
                    outcome = ChargeRepository.fetchChargeData(this)
                    if (outcome === suspended) return suspended
                }
                // Resuming at label 3 skips every if above, so obj from the fetch reaches this
                // point unchanged.
                val balanceResult = outcome as ControlResult<ChargeData?>
                // When the fetch gives no data, the previous chargeData is kept, and the flags are
                // cleared either way. For example, a failed fetch keeps the old data and stores
                // its error message.
                state.uiState.j(null, ChargeUiState.copy(
                    state.uiState.value,
                    balanceResult.getOrNull() ?: state.uiState.value.chargeData,
                    false, false,
                    balanceResult.errorOrNull(), 4))
                // Errors are also sent to messages so they show up outside the UI state.
                balanceResult.errorOrNull()?.let { state.messages.q(it) }
                Unit
            }
            // Calls the function stored in payload.p with the payload and this continuation, then
            // finishes with Unit.
            1 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as B0.L_2
                        label = 1
                        if (payload.p.invoke(payload, this) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            2 -> {
                // This kind never suspends; it makes one call to payload.j with the index and
                // returns Unit on the first run.
                f4.a_2.H(obj)
                payload as C.L_2
                // For this kind the label field carries the item index, not a suspension point.
                payload.j(label, 0, true)
                Unit
            }
            // label becomes 1 before the index check, so a run that skips the call still leaves
            // the block finished.
            3 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as E.H_2
                        label = 1
                        val threshold = E.M_2.a
                        // The call happens only when payload.j() is at least 1. For example, j()
                        // == 0 gives -1, and the block returns Unit without suspending.
                        val nextIndex = payload.j() - 1
                        if (nextIndex >= 0) {
                            if (E.H_2.g(payload, payload.j() - 1, this) === suspended) return suspended
                        }
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            // Kinds 4, 5, 6, 7, 9, 14 and the else branch share one shape: a single call at label
            // 0 whose resume at label 1 just returns Unit.
            4 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as G3.p_2
                        label = 1
                        if (G3.p_2.a(payload, this) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            5 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as v1_2
                        val vm = payload.a
                        label = 1
                        if (vm.m.c(this) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            6 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as ProximityService
                        // The object comes from app.sync.E_2.l.z applied to the service, and its
                        // nested j.a.e receives a freshly built d3.s_2 value.
                        val manager = app.sync.E_2.l.z(payload)
                        label = 1
                        if (manager.j.a.e(d3.s_2(true, null, 1), this) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            7 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as M3.E_2
                        val context = payload.a
                        label = 1
                        if (V4.d_2.b0(context, this) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            // Drives the animatable in payload.f toward 1f using a spec built here on each run.
            8 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as R.i_2
                        val animatable = payload.f
                        val spec = u.e_2.s(75, 0, u.z_2.c, 2)
                        label = 1
                        if (u.d_2.c(animatable, 1f, spec, null, this,
                                12) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            9 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as W1_2
                        label = 1
                        if (payload.b(this) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            // The resumed value is only accepted at label 0; a resume at label 1 always ends in a
            // throw.
            10 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> f4.a_2.H(obj)
                    1 -> throw H0.F_2.e(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val gate = p3.h_2.m
                payload as T3.s_2
                label = 1
                // This collection is started with EventCollector(1, payload), and label is set to
                // 1 first so any resume lands in the throwing branch.
                gate.a.a(EventCollector(1, payload), this)
                // Collecting this flow never completes normally.
                suspended
            }
            11 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as U.o_2
                        // payload.p picks the target, 1f or 0f, and the label records which way
                        // was taken. Both labels resume the same way.
                        if (payload.p) {
                            label = 1
                            if ((payload.s as U.s_2).a(1f, this) === suspended) return suspended
                        } else {
                            label = 2
                            if ((payload.s as U.s_2).a(0f, this) === suspended) return suspended
                        }
                    }
                    1, 2 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            // First calls s4.J_2.j with 3000L, then runs the deferred init on the application.
            12 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        label = 1
                        if (s4.J_2.j(3000L, this) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    // Resuming after the init returns Unit at once, so runDeferredInit is never
                    // repeated on this instance.
                    2 -> {
                        f4.a_2.H(obj)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                payload as MainApplication
                // Reached only after the first step has finished, whether or not it suspended.
                label = 2
                if (MainApplication.runDeferredInit(payload, this) === suspended) return suspended
                Unit
            }
            // payload.value is set to true only after the call with 50L finishes, so the flag
            // never changes before that wait.
            13 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        label = 1
                        if (s4.J_2.j(50L, this) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                payload as W.e0_2
                val number = AuthScreen.stable
                payload.value = true
                Unit
            }
            14 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as e5.v_2
                        // The collector is built from payload.s with the argument 5 and is
                        // collected with w4.s_2.a.
                        val collector = M2.o_2(5, payload.s)
                        label = 1
                        if (collector.a(w4.s_2.a, this) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            // This block has no exit that returns Unit: it loops, returning only
            // COROUTINE_SUSPENDED or an exception.
            15 -> {
                payload as v.X_2
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                // Resuming at label 1 means the channel wait just finished, so the loop is entered
                // without waiting on the channel again.
                var awaitChannel = true
                when (label) {
                    0 -> f4.a_2.H(obj)
                    1 -> {
                        f4.a_2.H(obj)
                        awaitChannel = false
                    }
                    // Resuming at label 2 completes the deferred d() on payload.s, then waits on
                    // the channel once more before looping.
                    2 -> {
                        f4.a_2.H(obj)
                        (payload.s as v.n0_2?)?.d()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (awaitChannel) {
                    val channel = payload.x
                    if (channel != null) {
                        label = 1
                        if (channel.k(this) === suspended) return suspended
                    }
                }
                // Each pass calls d() on payload.s after the z call, but only when s is set, and
                // then waits on payload.x again if that channel exists.
                while (true) {
                    if (payload.s != null) {
                        label = 2
                        if (W.s_2.J(context).z(W.a0_2(0, v.W_2.b), this) === suspended) return suspended
                        (payload.s as v.n0_2?)?.d()
                    }
                    val channel = payload.x
                    if (channel != null) {
                        label = 1
                        if (channel.k(this) === suspended) return suspended
                    }
                }
            }
            // Builds a flow from n0.v_2(6, payload), maps it through C2.h_2 and runs the result
            // through vehicle.status.S_2.h before collecting it.
            16 -> {
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as v.b0_2
                        val flow = W.s_2.b0(n0.v_2(6, payload))
                        val transform = C2.h_2(payload, null)
                        label = 1
                        val defaultCapacity = v4.z_2.a
                        val mapper = v4.y_2(transform, null)
                        if (vehicle.status.S_2.h(w4.i_2(mapper, flow, X3.k_2.a, -2, u4.a_2.SUSPEND), 0)
                                .a(w4.s_2.a, this) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
            // Unlike the other kinds, this one returns the value of the when: whatever
            // RequestRunner.execute returns on the first run, and the resumed obj after that.
            17 -> {
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as C.A_2
                        val block = RequestBlock(payload, null)
                        label = 1
                        // The execute result is not compared with COROUTINE_SUSPENDED here; it is
                        // handed straight to the caller.
                        RequestRunner.execute(1, block, this)
                    }
                    1 -> {
                        f4.a_2.H(obj)
                        obj
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> {
                // Runs payload.b once with this continuation and finishes with Unit after the
                // resume.
                val suspended = Y3.a_2.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        f4.a_2.H(obj)
                        payload as x.Y_2
                        label = 1
                        if (payload.b(this) === suspended) return suspended
                    }
                    1 -> f4.a_2.H(obj)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
        }
    }
}
