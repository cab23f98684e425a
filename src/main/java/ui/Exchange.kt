/*
 * Holds one set of fields that four constructors fill with unrelated types, each method casting
 * them back to the types of one constructor. Calling a method on an instance built by a different
 * constructor therefore fails with ClassCastException. The finished flag is read differently
 * depending on the method: as a re-entrancy guard in performLayout and releaseResources, as a clip
 * switch in drawIndicator, and as a failure marker set by trackFailure. finishExchange,
 * openResponseBody and openTrailers pass each IOException through trackFailure before returning or
 * rethrowing it.
 */
package ui

import D.X_2
import W.k0_2
import java.io.IOException
import u.r0_2

class Exchange {
    /**
     * Holds W.s_2.O(index), the call, the root, or the function, depending on the constructor.
     */
    @JvmField val matchColor: Any?
    @JvmField val finder: Any?
    @JvmField var current: Any? = null
    /**
     * Holds the codec, a B0.y_2, or the interaction list; the first constructor leaves it null.
     */
    @JvmField var holder: Any? = null
    @JvmField var finished: Boolean = false

    constructor(index: Int, offset: Int) {
        matchColor = W.s_2.O(index)
        finder = W.s_2.O(offset)
        current = X_2(index, 30, 100)
    }

    constructor(call: R4.i_2, finder: R4.e_2, codec: S4.e_2) {
        matchColor = call
        this.finder = finder
        holder = codec
        current = codec.h()
    }

    constructor(root: H0.I_2) {
        matchColor = root
        finder = B0.e_2(root.w.c as H0.v_2)
        holder = B0.y_2(0)
        current = H0.t_2()
    }

    constructor(clip: Boolean, function: Function0<*>) {
        finished = clip
        matchColor = function
        // This animatable starts at 0.0f, and drawIndicator reads its value as the alpha.
        finder = u.e_2.a(0.0f)
        holder = ArrayList<Any?>()
    }

    fun finishExchange(requestDone: Boolean, responseDone: Boolean, e: IOException?): IOException? {
        val call = matchColor as R4.i_2
        // The failure is recorded before call.i runs, so the connection counters are already
        // updated when the call handles completion.
        if (e != null) trackFailure(e)
        return call.i(this, responseDone, requestDone, e)
    }

    fun drawIndicator(k: H0.K_2, f: Float, l: Long) {
        val drawScope = k.a
        val alpha = ((finder as u.d_2).d() as Number).toFloat()
        // An alpha of zero or below draws nothing at all.
        if (alpha > 0.0f) {
            val color = p0.v_2.b(alpha, l)
            if (finished) {
                // clip the drawing to the current bounds
                val width = o0.f_2.d(drawScope.d())
                val height = o0.f_2.b(drawScope.d())
                val drawContext = drawScope.b
                val previousSize = drawContext.d()
                drawContext.c().k()
                (drawContext.b as B0.y_2).H(0.0f, 0.0f, width, height, 1)
                r0.d_2.N(k, color, f, 0L, 124)
                c3.a_2.y(drawContext, previousSize)
                return
            }
            r0.d_2.N(k, color, f, 0L, 124)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun onStateChanged(h: z.h_2?, g: s4.G_2) {
        // Start events (f_2, d_2, b_2) are added to the list, and the matching end events (g_2,
        // e_2, c_2, a_2) remove their start event h.a; any other type returns without animating.
        val interactions = holder as ArrayList<Any?>
        val isHover = h is z.f_2
        if (isHover) {
            interactions.add(h)
        } else if (h is z.g_2) {
            interactions.remove(h.a)
        } else if (h is z.d_2) {
            interactions.add(h)
        } else if (h is z.e_2) {
            interactions.remove(h.a)
        } else if (h is z.b_2) {
            interactions.add(h)
        } else if (h is z.c_2) {
            interactions.remove(h.a)
        } else {
            if (h !is z.a_2) {
                return
            }
            interactions.remove(h.a)
        }
        // An animation starts only when the interaction picked from the list differs from current,
        // so a repeated event with the same result does nothing.
        val latest = U3.m_2.r0(interactions) as z.h_2?
        if (current as z.h_2? != latest) {
            if (latest != null) {
                val values = (matchColor as Function0<*>).invoke() as R.f_2
                // The alpha is chosen from the incoming event h, not from latest, so an end event
                // that leaves another interaction in the list yields 0.0f.
                val targetAlpha = if (isHover) values.c else if (h is z.d_2) values.b else if (h is z.b_2) values.a else 0.0f
                var spec: r0_2 = R.n_2.a
                if (latest !is z.f_2) {
                    if (latest is z.d_2) {
                        spec = r0_2(45, u.z_2.c, 2)
                    } else if (latest is z.b_2) {
                        spec = r0_2(45, u.z_2.c, 2)
                    }
                }
                s4.J_2.u(g, null, R.u_2(this, targetAlpha, spec, null), 3)
            } else {
                val previous = current as z.h_2?
                val spec: r0_2 = if (previous !is z.f_2 && previous !is z.d_2 && previous is z.b_2)
                    r0_2(150, u.z_2.c, 2) else R.n_2.a
                s4.J_2.u(g, null, D2.e_2(this, spec, null, 10), 3)
            }
            // current is updated after the coroutine is launched, so the next event compares
            // against this result.
            current = latest
        }
    }

    @Throws(IOException::class)
    fun openResponseBody(response: N4.E_2): N4.F_2 {
        val codec = holder as S4.e_2
        // Header and codec failures are recorded on the connection before they propagate to the
        // caller.
        try {
            val contentType = N4.E_2.a(response, "Content-Type")
            val contentLength = codec.c(response)
            val rawSource = codec.e(response)
            val source = R4.d_2(this, rawSource, contentLength)
            return N4.F_2(contentType, contentLength, V4.l.i(source))
        } catch (e: IOException) {
            trackFailure(e)
            throw e
        }
    }

    fun performLayout(c: G2.c_2, y: I0.y_2, z: Boolean): Int {
        val hitPathTracker = finder as B0.e_2
        val hitResult = current as H0.t_2
        // re-entrant calls are ignored
        if (finished) {
            return 0
        }
        var dispatched = 0
        var consumed = 0
        try {
            finished = true
            val event = (holder as B0.y_2).T(c, y)
            val changes = event.b as r.o_2
            val count = changes.f()
            // noneDown stays true only if no change has d or h set; in that case every change is
            // hit-tested, otherwise only the changes that B0.u_2.a accepts.
            var noneDown = true
            for (index in 0 until count) {
                val change = changes.g(index) as B0.w_2
                if (change.d || change.h) {
                    noneDown = false
                    break
                }
            }
            for (index in 0 until changes.f()) {
                val change = changes.g(index) as B0.w_2
                if (noneDown || B0.u_2.a(change)) {
                    val isTouchEvent = change.i == 1
                    (matchColor as H0.I_2).w(change.c, hitResult, isTouchEvent, true)
                    if (!hitResult.isEmpty()) {
                        hitPathTracker.a(change.a, hitResult, B0.u_2.a(change))
                        // hitResult is cleared after it is handed to the tracker, so the same list
                        // can be reused for the next change.
                        hitResult.clear()
                    }
                }
            }
            (hitPathTracker.c as B0.k_2).c()
            // The result packs 1 for a dispatched event and 2 for a consumed change; both together
            // give 3.
            dispatched = if (hitPathTracker.b(event, z)) 1 else 0
            if (!event.a) {
                for (index in 0 until changes.f()) {
                    val change = changes.g(index) as B0.w_2
                    if (!o0.c_2.c(B0.u_2.g(change, true), 0L) && change.b()) {
                        consumed = 2
                        break
                    }
                }
            }
        } catch (t: Throwable) {
            // The flag is reset before rethrowing, so a failed pass does not block every later
            // call.
            finished = false
            throw t
        }
        val result = dispatched or consumed
        finished = false
        return result
    }

    fun releaseResources() {
        // Nothing is released while a performLayout pass is in progress.
        if (!finished) {
            ((holder as B0.y_2).b as r.o_2).a()
            val hitPathTracker = finder as B0.e_2
            val children = (hitPathTracker.c as B0.k_2).a
            val size = children.c
            if (size > 0) {
                val content = children.a
                var index = 0
                do {
                    (content[index] as B0.j_2).d()
                } while (++index < size)
            }
            (hitPathTracker.c as B0.k_2).a.h()
        }
    }

    @Throws(IOException::class)
    fun openTrailers(z: Boolean): N4.D_2? {
        try {
            val builder = (holder as S4.e_2).g(z)
            if (builder != null) {
                // A non-null builder is linked back to this exchange, and a null result is
                // returned unchanged.
                builder.m = this
            }
            return builder
        } catch (e: IOException) {
            trackFailure(e)
            throw e
        }
    }

    fun trackFailure(e: IOException) {
        // The failure is marked and passed to the finder before the connection lock is taken.
        finished = true
        (finder as R4.e_2).c(e)
        val connection = (holder as S4.e_2).h()
        val call = matchColor as R4.i_2
        synchronized(connection) {
            // A REFUSED_STREAM marks the connection only from its second occurrence on (n=1 leaves
            // it alone, n=2 sets j and increments l_2), and a CANCEL is ignored while call.m is
            // true.
            if (e is U4.F_2) {
                if (e.a == U4.b_2.REFUSED_STREAM) {
                    if (++connection.n > 1) {
                        connection.j = true
                        connection.l_2++
                    }
                } else if (e.a != U4.b_2.CANCEL || !call.m) {
                    connection.j = true
                    connection.l_2++
                }
            } else if (connection.g == null || e is U4.a_2) {
                connection.j = true
                if (connection.m == 0) {
                    R4.k_2.d(call.a, connection.b, e)
                    connection.l_2++
                }
            }
        }
    }

    fun update(index: Int, offset: Int) {
        // A negative index is rejected before any field is changed.
        if (index < 0) {
            throw IllegalArgumentException("Index should be non-negative ($index)")
        }
        (matchColor as k0_2).f(index)
        (current as X_2).b(index)
        (finder as k0_2).f(offset)
    }
}
