/*
 * Runs one of twenty unrelated one-argument callbacks, chosen by the variant fixed at
 * construction, from a single class. Each branch casts target, extra and the argument to the types
 * it needs, so a variant paired with the wrong objects fails with ClassCastException only when d
 * is called. Most branches return Unit. Variants 4, 13 and 15 return an I0.W_2 built with the
 * codes 0, 2 and 3, and the fallback branch returns the result of Q.d. The three constructor
 * fields are the only state, and d never reassigns them.
 */
package app.ui2

import A.c0_2
import A3.Q
import F0.W_2
import F0.X_2
import F0.Y_2
import I.R0_2
import I0.E0
import I0.a0_2
import I0.g0_2
import I0.h0_2
import S.W1_2
import S.k1_2
import S.v1_2
import W.V0_2
import W.V_2
import W.e0_2
import android.content.Context
import android.view.Choreographer
import android.view.MotionEvent
import java.lang.ref.WeakReference
import p0.M_2
import p0.O
import u.l0_2
import u.n0_2
import v.b0_2
import x.q0_2
import x.s0_2

/**
 * The fields are never reassigned, so an instance runs the same branch on every call; the
 * suppression covers the unchecked generic casts in variants 3 and 12.
 */
@Suppress("UNCHECKED_CAST")
class DelayedAction(
    @JvmField val target: Any?,
    @JvmField val variant: Int,
    @JvmField val extra: Any?,
) : h4.n_2<Any?>(1), g4.b_2<Any?, Any?> {

    /**
     * Any variant other than 0 to 19, negative ones included, falls through to the else branch,
     * which treats the argument as a list index.
     */
    override fun d(o: Any?): Any? {
        when (variant) {
            0 -> {
                val event = o as MotionEvent
                val owner = extra as B0.D_2
                // Action 0 is MotionEvent.ACTION_DOWN; only for it is the handler's Boolean kept,
                // stored in state.b as 2 for true and 3 for false, while other actions call the
                // handler and discard the result.
                if (event.actionMasked == 0) {
                    val state = target as B0.C_2
                    val handler = owner.a
                    state.b = if (handler.d(event) as Boolean) 2 else 3
                } else {
                    val handler = owner.a
                    handler.d(event)
                }
                return Unit
            }
            1 -> {
                val animatable = o as u.d_2
                (target as s0.b_2).f((animatable.d() as Number).toFloat())
                (extra as D.z_2).c.invoke()
                return Unit
            }
            2 -> {
                val scope = o as W_2
                val items = target as ArrayList<*>
                val size = items.size
                for (index in 0 until size) {
                    val item = items[index] as E.m_2
                    val placeables = item.b
                    val isVertical = item.i
                    // Int.MIN_VALUE in item.m is the sentinel for an item whose position has not
                    // been set, and placement is refused until it is.
                    if (item.m == Int.MIN_VALUE) {
                        throw IllegalArgumentException("position() should be called first")
                    }
                    val count = placeables.size
                    for (placeableIndex in 0 until count) {
                        val placeable = placeables[placeableIndex] as X_2
                        val offsets = item.k
                        // Offsets are stored flat in pairs, x at 2i and y at 2i+1, then packed
                        // into one Long with x in the high 32 bits and y in the low 32 bits.
                        val offsetIndex = placeableIndex * 2
                        var offset = z0.c_2.c(offsets[offsetIndex], offsets[offsetIndex + 1])
                        // When item.h is set, the main-axis coordinate is reflected inside item.m;
                        // vertically y becomes m - y - placeable.b, so m=100, y=10, b=20 gives 70.
                        if (item.h) {
                            offset = z0.c_2.c(
                                if (isVertical) (offset shr 32).toInt()
                                else item.m - (offset shr 32).toInt() - (if (isVertical) placeable.b else placeable.a),
                                if (isVertical) item.m - (offset and 0xffffffffL).toInt() - (if (isVertical) placeable.b else placeable.a)
                                else (offset and 0xffffffffL).toInt()
                            )
                        }
                        val position = c1.h_2.d(offset, item.c)
                        if (isVertical) {
                            W_2.i(scope, placeable, position)
                        } else {
                            val layerBlock = Y_2.a
                            // Mirroring is skipped when the scope width c() is 0; otherwise x
                            // becomes c - placeable.a - x, so c=300, a=50, x=20 places it at 230.
                            if (scope.b() != c1.k_2.Ltr && scope.c() != 0) {
                                // mirror the horizontal position for right-to-left layouts
                                val mirrored = z0.c_2.c(
                                    scope.c() - placeable.a - (position shr 32).toInt(),
                                    (position and 0xffffffffL).toInt()
                                )
                                W_2.a(scope, placeable)
                                placeable.n0(c1.h_2.d(mirrored, placeable.e), 0.0f, layerBlock)
                            } else {
                                W_2.a(scope, placeable)
                                placeable.n0(c1.h_2.d(position, placeable.e), 0.0f, layerBlock)
                            }
                        }
                    }
                }
                (extra as e0_2).value
                return Unit
            }
            3 -> {
                val value = o as Q0.L_2
                // Target and extra may each be null and are skipped independently; the state is
                // written before the callback runs, so the callback already sees the new value in
                // state.b.
                val state = target as R0_2?
                if (state != null) {
                    state.b.value = value
                }
                val callback = extra as g4.b_2<Any?, Any?>?
                if (callback != null) {
                    callback.d(value)
                }
                return Unit
            }
            4 -> {
                val context = target as Context
                val applicationContext = context.applicationContext
                val callbacks = extra as I0.X_2
                // The callbacks are registered on the application context, not on the given
                // context, and the returned object carries the same context and callbacks.
                applicationContext.registerComponentCallbacks(callbacks)
                return I0.W_2(context, 0, callbacks)
            }
            5 -> {
                val owner = target as E0
                // Under the owner.c lock, e is set first, then each weakly held listener that is
                // still reachable and has a pending b gets a(pending) and has b cleared; cleared
                // references are skipped, and the list is emptied afterwards.
                synchronized(owner.c) {
                    owner.e = true
                    val references = owner.d
                    val size = references.c
                    if (size > 0) {
                        val content = references.a
                        var index = 0
                        do {
                            val listener = (content[index] as WeakReference<*>).get() as W0.p_2?
                            if (listener != null) {
                                val pending = listener.b
                                if (pending != null) {
                                    listener.a(pending)
                                    listener.b = null
                                }
                            }
                        } while (++index < size)
                    }
                    owner.d.h()
                }
                (extra as a0_2).b.a.h()
                return Unit
            }
            6 -> {
                ((target as h0_2).b as Choreographer).removeFrameCallback(extra as g0_2)
                return Unit
            }
            7 -> {
                val scope = o as O
                val offset = (target as W1_2).b.j.d()
                val height = o0.f_2.b(scope.o)
                // The update is skipped for NaN values and for a zero height, which would
                // otherwise divide by zero; offset=-50 and height=200 pass (offset+height)/height
                // = 0.75 with 0.5f to M_2.j.
                if (!offset.isNaN() && !height.isNaN() && height != 0.0f) {
                    val progress = ((extra as u.d_2).d() as Number).toFloat()
                    scope.f(k1_2.d(scope, progress))
                    scope.g(k1_2.e(scope, progress))
                    scope.l(M_2.j(0.5f, (offset + height) / height))
                }
                return Unit
            }
            8 -> {
                val semantics = o as O0.i_2
                val property = O0.r_2.n
                // Property n is set to 1.0f, the target string is attached, and extra becomes the
                // action for key O0.h_2.b.
                property.a(semantics, 1.0f)
                O0.t_2.d(semantics, target as String)
                val action = E.L_2(extra as Function0<Unit>, 2)
                semantics.h(O0.h_2.b, O0.a_2(null, action))
                return Unit
            }
            9 -> {
                val scope = o as H0.K_2
                val size = ((target as I0.s_2).get() as o0.f_2).a
                val width = o0.f_2.d(size)
                // A zero or negative width skips the clip and draws the content directly.
                if (width > 0.0f) {
                    val padding = scope.D(v1_2.a)
                    val drawScope = scope.a
                    val start = scope.D((extra as c0_2).a(scope.layoutDirection)) - padding
                    val two = 2f
                    // right = width + start + 2·padding, so width 100, start 8 and padding 4 give
                    // 116; left-to-right uses left = max(start, 0), while right-to-left measures
                    // both edges from the canvas width.
                    var right = padding * two + (width + start)
                    val left = when (scope.layoutDirection) {
                        c1.k_2.Rtl -> o0.f_2.d(drawScope.d()) - right
                        else -> if (start < 0.0f) 0.0f else start
                    }
                    when (scope.layoutDirection) {
                        c1.k_2.Rtl -> right = o0.f_2.d(drawScope.d()) - (if (!(start < 0.0f)) start else 0.0f)
                        else -> {}
                    }
                    val height = o0.f_2.b(size)
                    val top = -height / two
                    val bottom = height / two
                    val drawContext = drawScope.b
                    val previousSize = drawContext.d()
                    // The clip is applied to a saved state, and the finally block restores the
                    // previous size even if drawing throws.
                    drawContext.c().k()
                    try {
                        (drawContext.b as B0.y_2).H(left, top, right, bottom, 0)
                        scope.b()
                    } finally {
                        c3.a_2.y(drawContext, previousSize)
                    }
                } else {
                    scope.b()
                }
                return Unit
            }
            10 -> {
                val result = o as V0.s_2
                val registry = target as G2.o_2
                val lock = registry.a as A3.b_2
                val request = extra as V0.r_2
                // The registry lock is held so that the choice between b(request, result) for a
                // successful result and c(request) for any other result is made atomically.
                synchronized(lock) {
                    if (result.b) {
                        (registry.b as J1.s_2).b(request, result)
                    } else {
                        (registry.b as J1.s_2).c(request)
                    }
                }
                return Unit
            }
            11 -> {
                val owner = target as V_2
                val lock = owner.a
                val continuation = extra as s4.l
                synchronized(lock) {
                    owner.b.remove(continuation)
                }
                return Unit
            }
            12 -> {
                (target as g4.b_2<Any?, Any?>).d(o)
                (extra as g4.b_2<Any?, Any?>).d(o)
                return Unit
            }
            13 -> {
                val owner = target as V0_2
                val entry = extra as i2.i_2
                return I0.W_2(owner, 2, entry)
            }
            14 -> {
                (target as t4.d_2).c.removeCallbacks(extra as F2.b_2)
                return Unit
            }
            15 -> {
                val state = target as n0_2
                val entry = extra as l0_2
                state.i.add(entry)
                // The entry is added to state.i before the returned object is built around it.
                return I0.W_2(state, 3, entry)
            }
            16 -> {
                val scope = o as H0.K_2
                scope.b()
                // Variants 16 and 17 draw the content first, so the shape from r0.d_2.T is painted
                // over it.
                r0.d_2.T(scope, (target as p0.G_2).a, extra as p0.q_2, 0.0f, null, 60)
                return Unit
            }
            17 -> {
                val scope = o as H0.K_2
                scope.b()
                r0.d_2.T(scope, target as p0.k_2, extra as p0.q_2, 0.0f, null, 60)
                return Unit
            }
            18 -> {
                val scope = o as W_2
                val placeable = target as X_2
                val node = extra as b0_2
                // The negated animated value scales node.L0(), so a value of 0.5 shifts the
                // placeable horizontally by half of L0 in the negative direction.
                val fraction = -(node.v.d() as Number).toFloat()
                W_2.h(scope, placeable, j4.a_2.N(node.L0() * fraction), 0, null, 12)
                return Unit
            }
            19 -> {
                val delta = o as x.q_2
                val scope = target as q0_2
                val state = extra as s0_2
                val available = delta.a
                // The available amount goes on the first axis for horizontal orientation and on
                // the second otherwise, and logic.g is set to 1 before dispatch.
                val offset = if (state.d == x.V_2.Horizontal) {
                    o0.c_2.a(available, 0.0f, 1)
                } else {
                    o0.c_2.a(available, 0.0f, 2)
                }
                val logic = scope.a
                logic.g = 1
                val dispatcher = logic.b
                // The dispatcher is used only when it exists and logic.a reports d() or a();
                // otherwise the offset goes straight to s0_2.a.
                if (dispatcher != null && (logic.a.d() || logic.a.a())) {
                    dispatcher.a(offset, logic.g, logic.j)
                } else {
                    s0_2.a(logic, logic.h, offset, 1)
                }
                return Unit
            }
            else -> {
                // An index outside the extra list throws IndexOutOfBoundsException before target
                // is called.
                val index = (o as Number).toInt()
                return (target as Q).d((extra as List<*>)[index])
            }
        }
    }
}
