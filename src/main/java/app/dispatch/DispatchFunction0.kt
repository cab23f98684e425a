/*
 * Wraps many unrelated small computations behind one zero-argument callable: the integer kind
 * picks a branch in invoke, and that branch casts the stored payload to the type it needs. One
 * constructor takes a function and casts it up front, while the other stores any payload
 * unchanged. A kind whose payload has a different type fails with ClassCastException when invoked.
 * Any kind above 28 reaches the final branch, which throws IllegalArgumentException and includes
 * the payload, cast to B4.a_2, in its message.
 */
package app.dispatch

import A0.i_2
import C.L_2
import D.i0_2
import D.n0_2
import H0.l0_2
import I.L0_2
import L.j_2
import M2.q_2
import Q0.p_2
import Q0.r_2
import U3.B_2
import U3.w_2
import W.C0_2
import W.T_2
import W.U_2
import W.V0_2
import W.d0_2
import W.q0_2
import W.y0_2
import android.content.Context
import d.x_2
import app.scroll.v_2
import f0.m_2
import h2.I_2
import h4.C_2
import h4.n_2
import java.io.File
import java.util.concurrent.CancellationException
import p4.k_2
import w.l
import x.V_2
import x2.F_2

/**
 * Zero-argument function whose work is selected by [kind] and applied to [payload].
 */
class DispatchFunction0 : n_2, () -> Any? {
    /**
     * Fixed at construction; only the values 0 to 28 have their own branches in invoke.
     */
    val kind: Int
    val payload: Any?

    constructor(function: () -> Any?, kind: Int) : super(0) {
        this.kind = kind
        this.payload = when (kind) {
            15 -> function as h4.l
            else -> function as n_2
        }
    }

    constructor(kind: Int, payload: Any?) : super(0) {
        this.kind = kind
        this.payload = payload
    }

    override fun invoke(): Any? = when (kind) {
        0 -> (payload as i_2).L0()
        1 -> (payload as i0_2).o.b()
        2 -> { B_2.c0(); n0_2(payload as m_2, w_2) }
        3 -> { (payload as H0.b_2).N0(); Unit }
        4 -> { val a = payload as g4.b_2; l0_2.K.apply { a.d(this); r = m.m(o, q, p) }; Unit }
        5 -> { (payload as l).a.setValue(w.i_2.a); Unit }
        6 -> L0_2(payload as V_2, 0.0f)
        7 -> (payload as L0_2).a.d() > 0.0f
        8 -> {
            val f = (payload as n_2 as () -> Any?).invoke() as File
            // The value k_2.t0 derives from the file name, using '.' and an empty default, must
            // equal preferences_pb, or check throws IllegalStateException with the file in its
            // message.
            check(k_2.t0(f.name, '.', "") == "preferences_pb") {
                "File extension for file: $f does not match required extension for Preferences file: preferences_pb"
            }
            f
        }
        9 -> {
            val a = payload as j_2
            // x is cleared before the three H0.d_2 calls, and the branch always returns true.
            a.x = null
            H0.d_2.o(a)
            H0.d_2.n(a)
            H0.d_2.m(a)
            true
        }
        10 -> f0.k_2.x((payload as M.l).a())
        11 -> o0.c_2(((payload as V0_2).getValue() as o0.c_2).a)
        12 -> (payload as () -> Any?).invoke()
        13 -> (payload as q_2).n.getValue() as W2.i_2
        14 -> {
            // A null cache directory throws; the result of mkdirs is ignored, so a directory that
            // already exists is returned as is.
            val cacheDir = (payload as Context).getCacheDir()
                ?: throw IllegalStateException("cacheDir == null")
            cacheDir.mkdirs()
            cacheDir
        }
        15 -> (payload as h4.l as () -> Any?).invoke()
        16 -> {
            // Largest `a.a()` among the entries, or 0 when there are none.
            val e = (payload as p_2).e
            var maxBy: Any? = null
            if (!e.isEmpty()) {
                maxBy = e[0]
                var maxByDepth = (maxBy as r_2).a.a()
                val lastIndex = U3.n_2.T(e)
                if (1 <= lastIndex) {
                    var i = 1
                    while (true) {
                        val v = e[i]
                        val vDepth = (v as r_2).a.a()
                        // The comparison is strict, so ties keep the earlier entry: depths [1, 3,
                        // 3] select index 1. Float.compare ranks NaN above every number, so a NaN
                        // depth wins.
                        if (java.lang.Float.compare(maxByDepth, vDepth) < 0) { maxBy = v; maxByDepth = vDepth }
                        if (i == lastIndex) break
                        i++
                    }
                }
            }
            // An empty list leaves maxBy null, which gives 0.0f.
            val max = maxBy as r_2?
            if (max != null) max.a.a() else 0.0f
        }
        17 -> { H0.d_2.m(payload as R.b_2); Unit }
        18 -> (payload as c1.b_2).D(125)
        19 -> {
            val a = payload as T.r_2
            // A non-null value from l is returned directly; otherwise a NaN from j.d() returns g's
            // value unchanged, and any other number goes through a.c(d, 0f, g's value).
            a.l.getValue() ?: run {
                val d = a.j.d()
                val g = a.g
                if (!d.isNaN()) a.c(d, 0f, g.getValue()) else g.getValue()
            }
        }
        20 -> C_2.d(payload as Array<*>)
        21 -> {
            val f = (payload as V2.a_2).f
            val contentType = f.e("Content-Type")
            // A missing header and a value that F_2.v rejects with IllegalArgumentException both
            // yield null.
            try { if (contentType != null) F_2.v(contentType) else null } catch (e: IllegalArgumentException) { null }
        }
        22 -> {
            // Groups the entries by key; a repeated key collects its entries in a list.
            val q = payload as q0_2
            val ps = q.a
            val n = r.B_2<Any, Any>(ps.size)
            for (index in 0 until ps.size) {
                val pair = ps[index] as U_2
                var value: Any = pair
                // When b is non-null the key pairs a and b in a T_2, so the same a with different
                // b values lands in different groups.
                val key0 = if (pair.b != null) T_2(pair.a, pair.b!!) else pair.a
                // A negative index means the key is absent; its bitwise inverse is the slot where
                // the key and value are written below.
                val i = n.d(key0)
                val absent = i < 0
                val old = if (absent) null else n.c[i]
                // On the second occurrence, U3.n_2.V combines the old value with the new one. When
                // the stored value is already a MutableList, the new entry is appended to it in
                // place.
                if (old != null) {
                    if (old is MutableList<*>) {
                        @Suppress("UNCHECKED_CAST")
                        (old as MutableList<Any?>).add(value)
                        value = old
                    } else {
                        value = U3.n_2.V(old, value)
                    }
                }
                if (absent) { n.b[i.inv()] = key0; n.c[i.inv()] = value } else n.c[i] = value
            }
            d0_2(n)
        }
        23 -> {
            val c = payload as C0_2
            var resume: s4.k_2? = null
            synchronized(c.c) {
                // Both c.t() and the state check run while c.c is held. At ShuttingDown or below,
                // the exception carries c.e as its cause.
                resume = c.t()
                if ((c.t.getValue() as y0_2) <= y0_2.ShuttingDown) {
                    val e = CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
                    e.initCause(c.e)
                    throw e
                }
            }
            (resume as s4.l?)?.resumeWith(Result.success(Unit))
            Unit
        }
        24 -> { (payload as x_2).b(); Unit }
        25 -> {
            val c = payload as v_2
            val bounds = c.d()
            if (bounds != null) {
                val layout = c.a.n()
                val size = layout.b as C.w_2
                // Ordinal 0 takes the low 32 bits of size.a() and ordinal 1 the high 32 bits; any
                // other ordinal throws.
                val rightEdge = when (layout.L().ordinal) {
                    0 -> size.a() and 0xffffffffL
                    1 -> size.a() shr 32
                    else -> throw kotlin.i_2()
                }.toInt()

                // The high half of the packed value becomes the first argument: 0x0000000A00000014
                // gives 10 and 20.
                val packed = bounds.b()
                val visibleWidthExcludingPadding = y2.w_2.v(
                    f0.k_2.k(
                        (packed shr 32).toInt(),
                        (packed and 0xFFFFFFFF).toInt(),
                    ),
                    c.f(),
                )

                // For example, a right edge of 300 and a width of 120 give 179.0; without bounds
                // the result is 0.0f.
                rightEdge - visibleWidthExcludingPadding - 1.0f
            } else 0.0f
        }
        26 -> {
            // The dimension is chosen by ordinal as in kind 25 and then scaled to 5 percent: 400
            // gives 20.0f.
            val c = (payload as L_2).g()
            (when (c.n.ordinal) {
                0 -> c.a() and 0xffffffffL
                1 -> c.a() shr 32
                else -> throw kotlin.i_2()
            }.toInt()) * 0.05f
        }
        27 -> { payload as I_2; h2.J_2() }
        28 -> h2.y_2(payload as String)
        else -> throw IllegalArgumentException("Cannot generate NavArguments for polymorphic serializer ${payload as B4.a_2}. Arguments can only be generated from concrete classes or objects.")
    }
}
