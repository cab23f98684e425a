/*
 * Adapts one single-argument callback shape to many unrelated behaviours, chosen by the fixed
 * caseIndex given at construction. Each call to d casts target, and usually the argument, to the
 * types its case expects and then either runs a side effect and returns Unit or computes and
 * returns a value. No state is shared between cases beyond what the target objects hold, apart
 * from the static lock, map and flag used in cases 6 and 12. Any value outside 0 to 28 falls
 * through to the final branch.
 */
package app.dispatch2

import A.s0_2
import B0.D_2
import B0.u_2
import C.L_2
import C.w_2
import C.x_2
import D.G_2
import D.H_2
import D.J_2
import D.M_2
import D.i0_2
import E1.A_2
import F0.o_2
import H0.I_2
import H0.l0_2
import I.L0_2
import I0.B0_2
import I0.w0_2
import M.T_2
import W.C0_2
import W.V0_2
import W.y0_2
import android.os.Bundle
import android.view.MotionEvent
import d.r_2
import app.scroll.v_2
import h2.W_2
import n0.t_2
import p0.s_2

import java.util.concurrent.CancellationException

/**
 * Single-argument callback; [caseIndex] selects which behaviour runs against [target].
 */
class DispatchLambda(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any?,
) :
    h4.n_2(1), g4.b_2 {

    constructor(target: Any?, caseIndex: Int, extra: Any?) : this(caseIndex, target)

    /**
     * Branches only on caseIndex. Each case casts blindly, so a target or argument of the wrong
     * type throws ClassCastException. Side-effect cases return Unit so every path still yields a
     * value.
     */
    override fun d(obj: Any?): Any? {
        run {
            when (caseIndex) {
                0 -> {
                    (target as A4.e_2).e(null)
                    return Unit
                }
                1 -> {
                    (target as A4.j_2).b()
                    return Unit
                }
                2 -> {
                    (target as D_2).a.d(obj as MotionEvent)
                    return Unit
                }
                3 -> {
                    // The incoming delta is negated here and negated again on return. The result
                    // is the amount consumed, expressed in the caller's sign.
                    var floatValue = -(obj as Number).toFloat()
                    val state = target as L_2
                    // When the state reports it cannot move in the requested direction, nothing is
                    // consumed and the method returns zero.
                    if (floatValue < 0.0f && !state.d() || floatValue > 0.0f && !state.a()) {
                        floatValue = 0.0f
                    } else {
                        // Precondition: any leftover pending scroll must be within half a unit on
                        // entry, otherwise check throws IllegalStateException.
                        check(Math.abs(state.e) <= 0.5f) { "entered drag with non-zero pending scroll: ${state.e}" }
                        state.e += floatValue
                        // A pending amount of half a unit or less is kept for a later call instead
                        // of being applied now.
                        if (Math.abs(state.e) > 0.5f) {
                            val value = state.c.value as w_2
                            val pos = state.e
                            // i is the integer step derived from the accumulated pending amount
                            // pos. The in-place path and the remeasure path both work from this
                            // same pos.
                            val i = j4.a_2.N(pos)
                            val afterPadding = value.l
                            val beforePadding = value.k
                            val orientation = value.n
                            val visibleItems = value.j as List<*>
                            var scrolledInPlace = false
                            // Try to shift the already measured items instead of measuring again.
                            if (!value.e && !visibleItems.isEmpty()) {
                                val firstItem = value.a
                                if (firstItem != null) {
                                    // Worked example: with value.b = 30 and i = 10, newOffset is
                                    // 20. The in-place shift goes ahead only if 20 is at least 0
                                    // and below firstItem.g.
                                    val newOffset = value.b - i
                                    if (newOffset >= 0 && newOffset < firstItem.g) {
                                        val first = U3.m_2.i0(visibleItems) as x_2
                                        val last = U3.m_2.q0(visibleItems) as x_2
                                        // The shift is taken only when neither the first nor the
                                        // last item has w set. There must also be more room than
                                        // the step at both ends. For a negative i the room is
                                        // measured as item position plus o minus the padding, and
                                        // it must exceed -i. For a positive i it is padding minus
                                        // position, and it must exceed i.
                                        if (!first.w && !last.w && (if (i < 0)
                                                Math.min(
                                                    f3.i_2.B(first, orientation) + first.o - beforePadding,
                                                    f3.i_2.B(last, orientation) + last.o - afterPadding
                                                ) > -i
                                            else
                                                Math.min(
                                                    beforePadding - f3.i_2.B(first, orientation),
                                                    afterPadding - f3.i_2.B(last, orientation)
                                                ) > i)
                                        ) {
                                            // value.b is reduced by the same step applied to the
                                            // items, so it stays consistent with their shifted
                                            // offsets.
                                            value.b -= i
                                            // Only the scroll axis moves: y when vertical, x when
                                            // horizontal.
                                            val dx = if (orientation == x.V_2.Vertical) 0 else i
                                            val dy = if (orientation == x.V_2.Vertical) i else 0
                                            val size = visibleItems.size
                                            for (index in 0 until size) {
                                                val item = visibleItems[index] as x_2
                                                if (!item.w) {
                                                    val offset = item.t
                                                    // The packed offset holds x in the high 32 bits and
                                                    // y in the low 32 bits; each half is shifted by its
                                                    // axis's share of i.
                                                    item.t = z0.c_2.c(
                                                        (offset shr 32).toInt() + dx,
                                                        (offset and 0xffffffffL).toInt() + dy
                                                    )
                                                    // Each placeable index of the item is looked up in
                                                    // item.j. Only entries that return non-null have
                                                    // their packed offset l moved by the same dx and dy.
                                                    val placeableCount = item.g.size
                                                    for (placeableIndex in 0 until placeableCount) {
                                                        val animation = item.j.a(placeableIndex, item.b)
                                                        if (animation != null) {
                                                            val animationOffset = animation.l
                                                            animation.l = z0.c_2.c(
                                                                (animationOffset shr 32).toInt() + dx,
                                                                (animationOffset and 0xffffffffL).toInt() + dy
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                            // value.d records the step just applied. value.c is
                                            // only ever switched on here, never back off.
                                            value.d = i
                                            if (!value.c && i > 0) {
                                                value.c = true
                                            }
                                            // These calls run in a fixed order. The state takes
                                            // the shifted value with flag true, then G_2.l is
                                            // called on state.q, then h receives pos minus the
                                            // current pending amount.
                                            state.f(value, true)
                                            G_2.l(state.q)
                                            state.h(pos - state.e, value)
                                            scrolledInPlace = true
                                        }
                                    }
                                }
                            }
                            // Fallback when the in-place conditions fail: state.h is triggered if
                            // present, then h is called with the value from state.g().
                            if (!scrolledInPlace) {
                                val remeasurement = state.h
                                remeasurement?.k()
                                state.h(pos - state.e, state.g())
                            }
                        }
                        // Any pending amount above half a unit that is still left is treated as
                        // not consumed and is cleared. Example: input 10 makes floatValue -10 and
                        // e -10. If e is still -10 here, floatValue becomes 0 and the method
                        // returns 0. If e had dropped to 0.3, it stays pending and the method
                        // returns 10.
                        if (!(Math.abs(state.e) <= 0.5f)) {
                            floatValue -= state.e
                            state.e = 0.0f
                        }
                    }
                    return -floatValue
                }
                // Wraps the target in a new H_2 tagged 0. Case 11 builds the same wrapper with tag
                // 1.
                4 ->
                    return H_2(0, target as J_2)
                5 -> {
                    // Linear search for the argument among the count entries of m, compared with
                    // equals. It returns the first matching index, or -1 when there is no match or
                    // count is 0.
                    val m = (target as i0_2).n() as M_2
                    val count = m.a()
                    var i = 0
                    while (true) {
                        if (i >= count) {
                            i = -1
                            break
                        }
                        if (m.c(i) == obj) break
                        i++
                    }
                    return i
                }
                6 -> {
                    // A non-null throwable is reported to the sink first. The path entry is
                    // removed in both cases, under the shared lock A_2.k that guards the static
                    // map A_2.j.
                    val th = obj as Throwable?
                    if (th != null) {
                        val sink = (target as A_2).g
                        sink.j(null, E1.f_2(th))
                    }
                    synchronized(A_2.k) { A_2.j.remove((target as A_2).d().absolutePath) }
                    return Unit
                }
                7 -> {
                    val owner = obj as H0.a_2
                    val lines = target as H0.J_2
                    // Nothing happens unless owner.q() is true. When n().b is set, o() is called
                    // before the entries of n().i are read.
                    if (owner.q()) {
                        if (owner.n().b) {
                            owner.o()
                        }
                        for (entry in owner.n().i.entries) {
                            H0.J_2.a(lines, entry.key as o_2, (entry.value as Number).toInt(), owner.l())
                        }
                        // Walks the n chain from owner.l().n up to, but not including, the l() of
                        // lines.a. The !! throws NullPointerException if the chain ends before
                        // that node is reached.
                        var coordinator: l0_2 = owner.l().n!!
                        while (coordinator != (lines.a as H0.a_2).l()) {
                            for (key in lines.b(coordinator).keys) {
                                val line = key as o_2
                                H0.J_2.a(lines, line, lines.c(coordinator, line), coordinator)
                            }
                            coordinator = coordinator.n!!
                        }
                    }
                    return Unit
                }
                8 -> {
                    (target as T_2).o()
                    return Unit
                }
                9 -> {
                    var delta = (obj as Number).toFloat()
                    val scrollState = target as L0_2
                    val progressSink = scrollState.a
                    val pinState = scrollState.b
                    // Clamps delta so the progress value stays between 0 and pinState.d().
                    // Example: progress 30 and limit 50 with delta 40 gives 70, so delta becomes
                    // 20. With delta -40, delta becomes -30. The clamped delta is what gets
                    // returned.
                    val f = progressSink.d() + delta
                    if (f > pinState.d()) {
                        delta = pinState.d() - progressSink.d()
                    } else if (f < 0.0f) {
                        delta = -progressSink.d()
                    }
                    progressSink.f(progressSink.d() + delta)
                    return delta
                }
                10 -> {
                    val result = n0.d_2.B(obj as t_2, (target as n0.b_2).a)
                    // A null result from B is reported as true.
                    return result ?: true
                }
                11 ->
                    return H_2(1, target as w0_2)
                12 -> {
                    // compareAndSet lets exactly one caller flip the shared flag. m(Unit)
                    // therefore runs at most once for as long as B0_2.b stays true, across all
                    // instances.
                    if (B0_2.b.compareAndSet(false, true)) {
                        (target as u4.e_2).m(Unit)
                    }
                    return Unit
                }
                13 -> {
                    (target as g4.d_2).invoke(obj as s_2?, null)
                    return Unit
                }
                14 -> {
                    val newValue = obj as Q0.f_2
                    val node = target as L.g_2
                    val holder = node.B
                    if (holder != null) {
                        // An unchanged value skips the cache update but still falls through to the
                        // three invalidation calls and returns true.
                        if (newValue != holder.b) {
                            holder.b = newValue
                            val cache = holder.d
                            if (cache != null) {
                                val o = node.o
                                val p = node.p
                                val r = node.r
                                val s = node.s
                                val t = node.t
                                val u = node.u
                                val v = node.v
                                // The cache is refilled from the node's current fields. The fields
                                // l_2 and n are reset to null, and p and o are reset to -1.
                                cache.a = newValue
                                cache.b = o
                                cache.c = p
                                cache.d = r
                                cache.e = s
                                cache.f = t
                                cache.g = u
                                cache.h = v
                                cache.l_2 = null
                                cache.n = null
                                cache.p = -1
                                cache.o = -1
                            }
                        }
                    } else {
                        // First assignment: creates the holder together with its cache. The cache
                        // is initialised with node.L0().k before it is attached.
                        val created = L.f_2(node.n, newValue)
                        val createdCache = L.d_2(newValue, node.o, node.p, node.r, node.s, node.t, node.u, node.v)
                        createdCache.c(node.L0().k)
                        created.d = createdCache
                        node.B = created
                    }
                    // The same three H0.d_2 calls, in the order o, n, m, also follow a successful
                    // update in case 15.
                    H0.d_2.o(node)
                    H0.d_2.n(node)
                    H0.d_2.m(node)
                    return true
                }
                15 -> {
                    val booleanValue = obj as Boolean
                    val node = target as L.j_2
                    val progressSink2 = node.x
                    // Without a node.x this returns false, and no invalidation takes place.
                    if (progressSink2 == null) {
                        return false
                    }
                    progressSink2.c = booleanValue
                    H0.d_2.o(node)
                    H0.d_2.n(node)
                    H0.d_2.m(node)
                    return true
                }
                16 -> {
                    val uploadParams = obj as B0.w_2
                    (target as I.w0_2).e(u_2.g(uploadParams, false))
                    uploadParams.a()
                    return Unit
                }
                17 -> {
                    (target as Function0<*>).invoke()
                    return Unit
                }
                18 ->
                    return (target as c1.b_2).D(56)
                19 -> {
                    // Reads a from the e_2 held in target.value and returns an h_2. Its packed
                    // pair is V(size) from the argument, with 0 as the second half.
                    val size = ((target as V0_2).value as c1.e_2).a
                    return c1.h_2(
                        z0.c_2.c((obj as c1.b_2).V(size), 0)
                    )
                }
                // Prints the placeholder text when the element is the collection itself. This
                // stops a self-containing collection from recursing while it is turned into a
                // string.
                20 ->
                    return if (obj === (target as U3.a_2)) "(this Collection)" else obj.toString()
                21 -> {
                    val th = obj as Throwable?
                    val th2 = CancellationException("Recomposer effect job completed")
                    th2.initCause(th)
                    val recomposer = target as C0_2
                    var c: s4.l? = null
                    // While resource d is present, the state moves to ShuttingDown. If q is false,
                    // the resource is cancelled with the new exception; otherwise the waiting
                    // continuation p is taken out. In both branches p is cleared and a completion
                    // handler is registered. Without d, the exception is stored in e and the state
                    // becomes ShutDown.
                    synchronized(recomposer.c) {
                        val resource = recomposer.d
                        if (resource != null) {
                            recomposer.t.j(null, y0_2.ShuttingDown)
                            if (!recomposer.q) {
                                resource.a(th2)
                            } else {
                                c = recomposer.p
                            }
                            recomposer.p = null
                            resource.M(s0_2(recomposer, 13, th))
                        } else {
                            recomposer.e = th2
                            recomposer.t.j(null, y0_2.ShutDown)
                        }
                    }
                    // The captured continuation is resumed only after the synchronized block has
                    // been left.
                    c?.resumeWith(Result.success(Unit))
                    return Unit
                }
                22 -> {
                    (target as W.w_2).w(obj)
                    return Unit
                }
                23 -> {
                    (target as c5.e_2).cancel()
                    return Unit
                }
                24 -> {
                    val backEvent = obj as d.b_2
                    val dispatcher = target as d.x_2
                    val callbacks = dispatcher.b
                    // The iterator starts at index e() and moves backwards. The first entry whose
                    // a flag is true wins.
                    val iterator = callbacks.listIterator(callbacks.e())
                    // Latest enabled callback, searched from the end.
                    var found: Any? = null
                    while (iterator.hasPrevious()) {
                        val candidate = iterator.previous()
                        if ((candidate as r_2).a) {
                            found = candidate
                            break
                        }
                    }
                    val totalMatches = found as r_2?
                    dispatcher.c = totalMatches
                    if (totalMatches != null) {
                        totalMatches.d(backEvent)
                    }
                    return Unit
                }
                25 -> {
                    val o = obj as p0.O
                    val owner = target as v_2
                    // Both values come from the same owner.r.d() reading. f supplies the argument
                    // to n and e supplies the argument to m.
                    o.n(o0.c_2.f((owner.r.d() as o0.c_2).a))
                    o.m(o0.c_2.e((owner.r.d() as o0.c_2).a))
                    return Unit
                }
                26 -> {
                    val progressSink3 = (target as f0.i_2).c
                    // A missing c counts as true. Otherwise the argument is passed to c.a and its
                    // result is returned.
                    return if (progressSink3 == null) true else progressSink3.a(obj)
                }
                27 -> {
                    (target as I_2).W(obj as c1.b_2)
                    return Unit
                }
                28 ->
                    return !(target as Bundle).containsKey(obj as String)
                else -> {
                    // Reached for every caseIndex outside 0 to 28, including negative ones.
                    val entry = obj as h2.m_2
                    val navigator = target as W_2
                    val destination = entry.b
                    // Returns null when the entry has no destination or when navigator.c yields
                    // null.
                    if (destination != null) {
                        entry.a()
                        val navigated = navigator.c(destination)
                        if (navigated != null) {
                            // When c returns the same destination, the original entry is returned
                            // unchanged.
                            if (navigated == destination) {
                                return entry
                            }
                            val navigatorState = navigator.b()
                            // Otherwise a new entry is built for the returned destination. Its
                            // arguments come from e applied to entry.a(), and the values are taken
                            // from the navigator state's h.
                            val arguments = navigated.e(entry.a())
                            val controller = navigatorState.h
                            return A.c_2.u(controller.a, navigated, arguments, controller.h(), controller.p)
                        }
                    }
                    return null
                }
            }
        }
    }
}
