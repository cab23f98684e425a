/*
 * Holds a kind and a captured target and sends each two-argument invoke to one of twelve bodies
 * chosen by kind. Each body casts target and its arguments to the types it needs and returns Unit,
 * a Boolean, a count, a pair or a packed offset; several hand work to s4.J_2.u instead of doing it
 * inline. The drag branch reads and writes state held by the captured object and may start a
 * scroll or a swap. The notification branch updates a shared reference in a compare-and-set retry
 * loop, and the delimiter branch scans text for the earliest matching delimiter.
 */
package app.lambda

/**
 * Function object of arity two that runs one of several bodies, chosen by [kind],
 * against the captured [target].
 */
class MultiCaseLambda : h4.n_2, g4.d_2 {
    /**
     * Picks the body run by invoke; values outside 0 to 10 fall to the last branch, which expects
     * an x.l0_2 target and two numbers.
     */
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(@Suppress("UNUSED_PARAMETER") marker: Int, kind: Int, target: Any?) : super(2) {
        // The marker argument is ignored, so both constructors store the same state.
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int, target: Any?) : super(2) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            // Aligns an empty size inside the given size
            0 -> {
                val size = (first as c1.j_2).a
                val layoutDirection = second as c1.k_2
                // The whole packed size is passed together with the zero size 0L, so the returned
                // offset places an empty box within size.
                val offset = (target as i0.i_2).a(0L, size, layoutDirection)
                return c1.h_2(offset)
            }
            // Attaches the subcomposition state to the layout node
            1 -> {
                val layoutNode = first as H0.I_2
                val state = target as F0.i0_2
                val reusePolicy = state.a
                var subcompositions = layoutNode.y
                // The holder is created once per layout node and cached in layoutNode.y, so later
                // calls reuse it and only point state.b at it again.
                if (subcompositions == null) {
                    subcompositions = F0.G_2(layoutNode, reusePolicy)
                    layoutNode.y = subcompositions
                }
                state.b = subcompositions
                state.a().e()
                val current = state.a()
                // This is an identity comparison: only a different reuse policy object triggers
                // setting c, f(false) and T(current.a, false, 7), while re-running with the same
                // policy does neither.
                if (current.c !== reusePolicy) {
                    current.c = reusePolicy
                    current.f(false)
                    H0.I_2.T(current.a, false, 7)
                }
                return Unit
            }
            2 -> {
                val composer = first as W.r_2
                (target as I.R0_2).a(W.s_2.g0(1), composer)
                return Unit
            }
            // Drag handler: moves the dragged item, scrolls near the edges and swaps items
            3 -> {
                val change = first as B0.w_2
                val dragAmount = (second as o0.c_2).a
                // change.a() runs on every drag event before any state is read, even when no item
                // is being dragged.
                change.a()
                val state = (target as e5.i_2).a
                val scrollLock = state.h
                val scroller = state.f
                val collectionState = state.a
                val draggingDelta = state.k
                val newDelta = o0.c_2.i((draggingDelta.getValue() as o0.c_2).a, dragAmount)
                draggingDelta.setValue(o0.c_2(newDelta))
                val draggingItem = state.d()
                if (draggingItem != null) {
                    val offsetChange = state.h(state.e())
                    state.i(offsetChange)
                    val itemOffset = draggingItem.b()
                    // itemOffset packs two ints, split into its upper and lower 32 bits; for
                    // example, 0x0000000A00000014 gives 10 and 20. They are rebuilt with f0.k_2.k
                    // before offsetChange is applied.
                    val itemStart = o0.c_2.i(
                        f0.k_2.k((itemOffset shr 32).toInt(), (itemOffset and 0xffffffffL).toInt()),
                        offsetChange
                    )
                    val itemSize = V4.d_2.e0(draggingItem.c())
                    val startX = o0.c_2.e(itemStart)
                    val endX = o0.f_2.d(itemSize) + startX
                    val startY = o0.c_2.f(itemStart)
                    val itemEnd = f0.k_2.k(endX, o0.f_2.b(itemSize) + startY)
                    val layoutInfo = collectionState.n()
                    val padding = state.e
                    val orientation = layoutInfo.L()
                    // Padding along the main axis of the layout
                    val mainAxisPadding = when (orientation.ordinal) {
                        0 -> e5.b_2(padding.c, padding.d)
                        1 -> e5.b_2(padding.a, padding.b)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val viewport = layoutInfo.M(mainAxisPadding)
                    val viewportStart = viewport.a
                    val viewportEnd = viewport.b
                    // reversed is 1 only when the direction is Rtl and state.f() is Horizontal. In
                    // that case the dragging position starts from itemEnd through h instead of
                    // from itemStart through i, both with state.o.
                    val reversed = if (state.g == c1.k_2.Rtl && state.f() == x.V_2.Horizontal) 1 else 0
                    val draggingStart = when (reversed) {
                        1 -> o0.c_2.h(itemEnd, state.o)
                        0 -> o0.c_2.i(itemStart, state.o)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val scrollOrientation = state.f()
                    // The negated k goes into the second coordinate for ordinal 0 and the first
                    // for ordinal 1, and is then unpacked the same 32/32 way and combined with
                    // draggingStart.
                    val scrollCorrection = -(collectionState.n().b as C.w_2).k
                    val correction = when (scrollOrientation.ordinal) {
                        0 -> z0.c_2.c(0, scrollCorrection)
                        1 -> z0.c_2.c(scrollCorrection, 0)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val draggingPosition = o0.c_2.i(
                        draggingStart,
                        f0.k_2.k((correction shr 32).toInt(), (correction and 0xffffffffL).toInt())
                    )
                    // Both distances are clamped to at least 0, so a position beyond the viewport
                    // counts as being at that edge.
                    var distanceToStart = y2.w_2.v(draggingPosition, state.f()) - viewportStart
                    if (distanceToStart < 0.0f) {
                        distanceToStart = 0.0f
                    }
                    var distanceToEnd = viewportEnd - y2.w_2.v(draggingPosition, state.f())
                    if (distanceToEnd < 0.0f) {
                        distanceToEnd = 0.0f
                    }
                    val threshold = state.d
                    val scrollStarted: Boolean
                    // The start edge is tested first, so when both distances are under threshold
                    // the backward call wins. Its second argument is (1 - clamp((d + t) / 2t, 0,
                    // 1)) * 10: with threshold 100, d = 0 gives 5 and d = 50 gives 2.5, so the
                    // value grows as the item nears the edge.
                    if (distanceToStart < threshold) {
                        scrollStarted = scroller.b(
                            e5.x_2.BACKWARD,
                            (1 - f3.r_2.w((distanceToStart + threshold) / (2 * threshold), 0.0f, 1.0f)) * 10,
                            A0.h_2(25, state), I3.e_2(state, null)
                        )
                    } else if (distanceToEnd < threshold) {
                        scrollStarted = scroller.b(
                            e5.x_2.FORWARD,
                            (1 - f3.r_2.w((distanceToEnd + threshold) / (2 * threshold), 0.0f, 1.0f)) * 10,
                            e5.n_2(state, 1), I3.b_2(state, null)
                        )
                    } else {
                        // Outside both edge zones a job built from A3.e_2 is launched in
                        // scroller.b, and scrollStarted stays false.
                        s4.J_2.u(scroller.b, null, A3.e_2(scroller, null, 18), 3)
                        scrollStarted = false
                    }
                    // A swap is tried only when scrollLock.d() is true, no scroll job is running
                    // (null, or b() false) and no scroll was just started; scrollLock.e(null) then
                    // runs whether or not a target item was found.
                    if (scrollLock.d()) {
                        val scrollJob = scroller.d
                        if ((scrollJob == null || !scrollJob.b()) && !scrollStarted) {
                            val targetItem = e5.v_2.c(
                                state, f2.c_2.p(itemStart, itemEnd), collectionState.n().O(), null,
                                B.G_2(21, draggingItem), 4
                            )
                            if (targetItem != null) {
                                // The swap of draggingItem with targetItem is launched in state.b
                                // rather than done inline.
                                s4.J_2.u(state.b, null, e5.p_2(state, draggingItem, targetItem, null, 1), 3)
                            }
                        }
                        scrollLock.e(null)
                    }
                }
                return Unit
            }
            // Records applied changes and schedules a notification when needed
            4 -> {
                val applied = first as Set<*>
                val observer = target as g0.y_2
                val pendingChanges = observer.b
                // In this compare-and-set retry, updated is computed from the value just read, and
                // the inner loop repeats the same swap only while the reference still holds old.
                // Once another writer changes it, the outer loop recomputes updated from the new
                // value, so no applied set is dropped.
                while (true) {
                    val old = pendingChanges.get()
                    val updated: Collection<*>
                    // A null value means nothing is pending, so applied is stored as it is. One
                    // pending Set is merged with applied through U3.n_2.U, and a List is combined
                    // with applied through U3.m_2.u0. Any other value goes to W.s_2.z and then a
                    // NullPointerException is thrown.
                    if (old == null) {
                        updated = applied
                    } else if (old is Set<*>) {
                        updated = U3.n_2.U(arrayOf<Set<*>>(old, applied))
                    } else {
                        if (old !is List<*>) {
                            W.s_2.z("Unexpected notification")
                            throw NullPointerException()
                        }
                        updated = U3.m_2.u0(old as Collection<*>, z0.c_2.F(applied))
                    }
                    do {
                        if (pendingChanges.compareAndSet(old, updated)) {
                            // Only after a successful swap, and only when g0.y_2.a(observer)
                            // returns true, is C.o_2(28, observer) handed to observer.a.
                            if (g0.y_2.a(observer)) {
                                (observer.a as g4.b_2).d(C.o_2(28, observer))
                            }
                            return Unit
                        }
                    } while (pendingChanges.get() === old)
                }
            }
            5 -> {
                val composer = first as W.r_2
                (target as g1.w_2).a(W.s_2.g0(1), composer)
                return Unit
            }
            // Finds the first delimiter at or after the index; yields its index and length
            6 -> {
                val input = first as CharSequence
                var startIndex = (second as Number).toInt()
                val delimiters = target as List<*>
                val size = delimiters.size
                var result: Pair<Int, Int>? = null
                // A single delimiter is searched with p4.k_2.b0 from startIndex, and a negative
                // result means no match. Any other count, including zero, uses the
                // position-by-position scan, where an empty list finds nothing and yields null.
                val found: Pair<Int, String>? = if (size == 1) {
                    val delimiter = U3.m_2.x0(delimiters) as String
                    val index = p4.k_2.b0(input, delimiter, startIndex, false, 4)
                    if (index >= 0) Pair(index, delimiter) else null
                } else run search@{
                    // Negative start indices are clamped to 0 only on the scan path.
                    startIndex = if (startIndex < 0) 0 else startIndex
                    val indices: m4.b_2 = m4.d_2(startIndex, input.length, 1)
                    val isString = input is String
                    val step = indices.c
                    val last = indices.b
                    if (isString) {
                        // At each position the delimiters are tried in list order and the first
                        // match wins, so list order decides between delimiters matching at the
                        // same index; the scan stops after testing last.
                        if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                            while (true) {
                                val iterator = delimiters.iterator()
                                var candidate: Any? = null
                                while (iterator.hasNext()) {
                                    val next = iterator.next()
                                    val delimiter = next as String
                                    if (p4.s_2.J(0, startIndex, delimiter.length, delimiter, input as String, false)) {
                                        candidate = next
                                        break
                                    }
                                }
                                val match = candidate as String?
                                if (match != null) {
                                    return@search Pair(startIndex, match)
                                }
                                if (startIndex == last) {
                                    break
                                }
                                startIndex += step
                            }
                            null
                        } else {
                            null
                        }
                    } else if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                        while (true) {
                            val iterator = delimiters.iterator()
                            var candidate: Any? = null
                            while (iterator.hasNext()) {
                                val next = iterator.next()
                                val delimiter = next as String
                                if (p4.k_2.j0(delimiter, 0, input, startIndex, delimiter.length, false)) {
                                    candidate = next
                                    break
                                }
                            }
                            val match = candidate as String?
                            if (match != null) {
                                return@search Pair(startIndex, match)
                            }
                            if (startIndex == last) {
                                break
                            }
                            startIndex += step
                        }
                        null
                    } else {
                        null
                    }
                }
                if (found != null) {
                    // The caller gets the match index and the delimiter length; for example, a
                    // three-character delimiter found at 7 gives Pair(7, 3).
                    result = Pair(found.first, found.second.length)
                }
                return result
            }
            7 -> {
                val initialState = first as t.I_2
                val targetState = second as t.I_2
                val postExit = t.I_2.PostExit
                // Returns true only when both states are PostExit and target.a.e is false.
                return initialState == postExit && targetState == postExit && !(target as t.V_2).a.e
            }
            8 -> {
                val composer = first as W.r_2
                (target as u.H_2).a(W.s_2.g0(1), composer)
                return Unit
            }
            // Checks that an emission comes from the collecting coroutine
            9 -> {
                var count = (first as Number).toInt()
                val element = second as X3.g_2
                val key = element.getKey()
                // count is the fold accumulator, and each context element's key is looked up in
                // target.b to get the collector's own element.
                val collectElement = (target as w4.u_2).b.j(key)
                if (key === s4.o0_2.a) {
                    val collectJob = collectElement as s4.p0_2?
                    var emissionParent: s4.p0_2? = element as s4.p0_2
                    // Walks up from the emitting job through parents that are x4.r_2, stopping at
                    // collectJob, at a null parent or at the first parent of another type. If the
                    // element is collectJob itself, the loop stops at once and no error is thrown.
                    while (true) {
                        if (emissionParent == null) {
                            break
                        }
                        if (emissionParent === collectJob || emissionParent !is x4.r_2) {
                            break
                        }
                        emissionParent = emissionParent.getParent()
                    }
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                    + emissionParent + ", expected child of " + collectJob
                                    + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A matching job adds 1 to count only when the collector has a job.
                    return if (collectJob != null) count + 1 else count
                }
                // Any other element must be the very object held by the collector. A single
                // mismatch sets count to Int.MIN_VALUE, so later increments of that value stay
                // negative.
                if (element !== collectElement) {
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                return count
            }
            10 -> {
                val change = first as B0.w_2
                val delta = (second as Number).toFloat()
                // change.a() runs before target.a takes the new delta.
                change.a()
                (target as h4.w_2).a = delta
                return Unit
            }
            else -> {
                val deltaX = (first as Number).toFloat()
                val deltaY = (second as Number).toFloat()
                val node = target as x.l0_2
                // Work built from x.k0_2 with both deltas is launched in node.z0(), and true is
                // returned in every case.
                s4.J_2.u(node.z0(), null, x.k0_2(node, deltaX, deltaY, null), 3)
                return true
            }
        }
    }
}
