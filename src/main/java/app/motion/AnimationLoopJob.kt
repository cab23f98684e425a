/*
 * Runs one of four suspendable jobs chosen by kind, with inputs in two untyped references, a long
 * and an optional pending value. Kind 0 animates the owner's animatable and then clears its flags.
 * Kind 1 waits out a nanosecond gap and publishes a timestamp to a waiter. Kind 2 searches
 * ancestors and view parents, may delay, then hands a value on. Any other kind animates a float
 * from zero.
 */
package app.motion

import D.A_2
import D.z_2

/**
 * What ref1, ref2 and delayMillis hold depends on kind, and run casts them to its branch's types,
 * so a mismatched kind fails with a ClassCastException.
 */
class AnimationLoopJob(private val kind: Int, private val delayMillis: Long, private var ref1: Any?, private var ref2: Any?) {
    /**
     * Set only by the secondary constructor, where it holds the start timestamp read by kind 1.
     */
    private var pending: Any? = null

    constructor(start: h4.y_2, end: h4.y_2, waiter: Y1.e_2, delayMillis: Long) : this(1, delayMillis, waiter, end) {
        pending = start
    }

    suspend fun run(scope: Any?) {
        when (kind) {
            0 -> {
                val duration = delayMillis
                var spec = ref2 as u.A_2
                val owner = ref1 as z_2
                val animatable = owner.o
                try {
                    // An interrupted animation keeps a spring spec, otherwise it falls back to the shared default
                    if (animatable.e()) {
                        spec = if (spec is u.Y_2) spec else A_2.a
                    }
                    // When e() is false, the value is first snapped to the full duration and
                    // owner.c is invoked, so the animation starts from there.
                    if (!animatable.e()) {
                        animatable.f(c1.h_2(duration))
                        owner.c.invoke()
                    }
                    val currentValue = (animatable.d() as c1.h_2).a
                    val targetDuration = c1.h_2.c(currentValue, duration)
                    u.d_2.c(animatable, c1.h_2(targetDuration), spec, t.S_2(owner, targetDuration, 2), 4)
                    // The flags are reset only after the animation call returns; a cancellation
                    // skips both lines and leaves them unchanged.
                    owner.f(false)
                    owner.g = false
                } catch (e: kotlin.coroutines.cancellation.CancellationException) {
                    // Cancellation just ends the animation
                }
            }
            1 -> {
                val waiter = ref1 as Y1.e_2
                val startNanos = (pending as h4.y_2).a
                val endNanos = (ref2 as h4.y_2).a
                if (startNanos < endNanos) {
                    // Nanoseconds become milliseconds by integer division, so a gap of 2_500_000
                    // ns waits 2 ms and a gap below 1_000_000 ns waits 0 ms.
                    kotlinx.coroutines.delay((endNanos - startNanos) / 1_000_000L)
                    val currentNanos = System.nanoTime()
                    waiter.b.d(currentNanos)
                    // waiter.b gets the time first, and waiter.e is then written only while
                    // holding waiter.c.
                    synchronized(waiter.c) {
                        waiter.e = currentNanos
                    }
                } else {
                    // With no positive gap the job only yields once and reports delayMillis
                    // instead of a fresh clock reading.
                    kotlinx.coroutines.yield()
                    val loopTime = delayMillis
                    waiter.b.d(loopTime)
                    synchronized(waiter.c) {
                        waiter.e = loopTime
                    }
                }
            }
            2 -> {
                val pointerNode = ref2 as v.c_2
                val booleanHolder = h4.v_2()
                val tag = x.c0_2.o
                val visitor = B0.o_2(booleanHolder, 1)
                val node = pointerNode.a_4
                // The walk requires an attached node and throws before reading any other state.
                if (!node.m) {
                    throw IllegalStateException("visitAncestors called on an unattached node")
                }
                var entry: i0.p_2? = node.e
                var backendNode = H0.d_2.t(pointerNode)
                // Visit the ancestor nodes carrying the 0x40000 flag until the visitor stops the search
                ancestors@ while (backendNode != null) {
                    // The aggregate flag word lets the loop skip every entry of this backend node
                    // when no 0x40000 bit is present.
                    if (((backendNode.w.f as i0.p_2).d and 0x40000) != 0) {
                        while (entry != null) {
                            if ((entry.c and 0x40000) != 0) {
                                var current: i0.p_2? = entry
                                // A lazily allocated stack for the depth-first walk, created with
                                // room for 16 entries only when a node has two or more flagged
                                // children.
                                var children: Y.d_2<i0.p_2>? = null
                                while (current != null) {
                                    if (current !is H0.B0_2) {
                                        if ((current.c and 0x40000) != 0 && current is H0.m_2) {
                                            var child = current.o
                                            var added = 0
                                            while (child != null) {
                                                if ((child.c and 0x40000) != 0) {
                                                    added++
                                                    if (added == 1) {
                                                        current = child
                                                    } else {
                                                        if (children == null) {
                                                            children = Y.d_2(arrayOfNulls<i0.p_2>(16))
                                                        }
                                                        if (current != null) {
                                                            children.c(current)
                                                            current = null
                                                        }
                                                        children.c(child)
                                                    }
                                                }
                                                child = child.f
                                            }
                                            if (added == 1) continue
                                        }
                                        // Takes the next node from the stack; the inner walk ends
                                        // when this gives null.
                                        current = H0.d_2.f(children)
                                    } else {
                                        val drawModifierNode = current as H0.B0_2
                                        if (tag == drawModifierNode.u()) {
                                            // A false answer from the visitor ends the whole
                                            // ancestor search, not just this entry.
                                            if (!(visitor.d(drawModifierNode) as Boolean)) {
                                                break@ancestors
                                            }
                                        }
                                        current = H0.d_2.f(children)
                                    }
                                }
                            }
                            entry = entry.e
                        }
                    }
                    backendNode = backendNode.s()
                    entry = backendNode?.w?.e as H0.z0_2?
                }
                var hasPressedChild = false
                // Views are checked only when booleanHolder.a stayed false; a ViewGroup returning
                // true from shouldDelayChildPressedState sets hasPressedChild, and reaching null
                // or a non-ViewGroup parent leaves it false.
                if (!booleanHolder.a) {
                    var viewParent: android.view.ViewParent? = H0.d_2.v(pointerNode).parent
                    while (true) {
                        if (viewParent == null || viewParent !is android.view.ViewGroup) {
                            break
                        }
                        val viewGroup = viewParent as android.view.ViewGroup
                        if (viewGroup.shouldDelayChildPressedState()) {
                            hasPressedChild = true
                            break
                        }
                        viewParent = viewGroup.parent
                    }
                } else {
                    hasPressedChild = true
                }
                if (hasPressedChild) {
                    kotlinx.coroutines.delay(v.r_2.a)
                }
                // After any delay, the same value goes to the receiver and is stored on the
                // pointer node.
                val value = z.k_2(delayMillis)
                val receiver = ref1 as z.i_2
                receiver.a(value)
                pointerNode.z = value
            }
            else -> {
                val state = ref2 as x.s0_2
                val layoutNode = scope as x.q0_2
                // delayMillis goes to the state to get the distance, and the float animation
                // always starts at 0f.
                val scrollDistance = state.f(delayMillis)
                val action = d2.b_2(ref1 as h4.w_2, state, layoutNode)
                u.e_2.e(0f, scrollDistance, null, action, 12)
            }
        }
    }
}
