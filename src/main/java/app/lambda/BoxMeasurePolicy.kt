/*
 * Packs several two-argument bodies into one function class: the constructor stores a kind and a
 * target, and each call to invoke switches on kind, casts target and both arguments to the types
 * that branch needs, and returns a computed value or Unit. Composable branches take the composer
 * as first argument. Kinds 4 and 5 open a layout node, set its measure policy, local map, key hash
 * and modifier, run the captured content, then close the node. Kind 7 returns anchors paired with
 * a sheet value, and the fallback branch folds modifier elements.
 */
package app.lambda

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement

/**
 * Function object of arity two that runs one of several bodies, chosen by [kind],
 * against the captured [target].
 */
class ComposableContentHolder : h4.n_2, g4.d_2 {
    /**
     * Selects the branch in invoke; any value other than 0 to 9 runs the fallback branch, which
     * expects a composer as target.
     */
    @JvmField
    val kind: Int

    /**
     * Each branch casts this object to its own type, so a kind paired with a target of another
     * type fails with a cast exception when invoke runs.
     */
    @JvmField
    val target: Any?

    constructor(@Suppress("UNUSED_PARAMETER") marker: Int, kind: Int, target: Any?) : super(2) {
        // The marker argument is ignored, so this constructor stores the same state as the
        // two-argument one.
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int, target: Any?) : super(2) {
        this.kind = kind
        this.target = target
    }

    constructor(function: g4.d_2) : super(2) {
        // A function passed alone always gets kind 9, so invoke treats it as the producer of the
        // list that is checked and copied.
        this.kind = 9
        this.target = function as h4.n_2
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            // Horizontal alignment offset inside the given width
            0 -> {
                // first holds a packed size, and only its upper 32 bits (size shr 32) are passed
                // as the width to align in; for example, an upper half of 100 passes 100. The
                // resulting offset is paired with 0 as its second coordinate.
                val size = (first as c1.j_2).a
                val layoutDirection = second as c1.k_2
                val offset = z0.c_2.c((target as i0.g_2).a(0, (size shr 32).toInt(), layoutDirection), 0)
                return c1.h_2(offset)
            }
            1 -> {
                val compositionContext = second as W.u_2
                (target as F0.i0_2).a().b = compositionContext
                return Unit
            }
            2 -> {
                val dragAmount = (second as o0.c_2).a
                (target as I.w0_2).e(dragAmount)
                return Unit
            }
            3 -> {
                val composer = first as W.r_2
                (target as I0.s0_2).a(W.s_2.g0(1), composer)
                return Unit
            }
            // Emits a weighted, horizontally aligned box around the content
            4 -> {
                val composer = first as W.r_2
                // When the low two bits of second equal 2 (for example 2 or 6) and composer.D()
                // returns true, the whole body is skipped through composer.R() and nothing is
                // emitted.
                if (((second as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val weight = 1.0f
                    if (!(1.0f > 0.0)) {
                        val message = "invalid weight $weight; must be greater than zero"
                        throw IllegalArgumentException(message)
                    }
                    val clampedWeight = if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight
                    // The weight element is built with 1.0f and false, combined with S.j_2.g, and
                    // the horizontal alignment element is then chained on through k.
                    val weighted = androidx.compose.foundation.layout.a_2.i(
                        LayoutWeightElement(clampedWeight, false),
                        S.j_2.g
                    )
                    val alignment = i0.b_2.m
                    val modifier = weighted.k(HorizontalAlignElement(alignment))
                    val content = target as g4.d_2
                    val measurePolicy = A.v_2.e(i0.b_2.a, false)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = i0.a_2.c(composer, modifier)
                    val constructor = H0.i_2.b
                    // Emission order: c0 opens the node, then l(constructor) runs when composer.O
                    // is true or l0 runs otherwise. After that the measure policy, local map, key
                    // hash and modifier are set and the content runs, and q(true) closes the node
                    // only after the content.
                    composer.c0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.l0()
                    }
                    W.s_2.a0(composer, H0.i_2.e, measurePolicy)
                    W.s_2.a0(composer, H0.i_2.d, localMap)
                    val setCompositeKeyHash = H0.i_2.f
                    // The key hash is written only when composer.O is true or composer.M() differs
                    // from composer.P, so an unchanged node skips the write.
                    if (composer.O || composer.M() != compositeKeyHash) {
                        c3.a_2.w(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    W.s_2.a0(composer, H0.i_2.c, materialized)
                    content.invoke(composer, 0)
                    composer.q(true)
                }
                return Unit
            }
            // Emits a column around the content
            5 -> {
                val composer = first as W.r_2
                if (((second as Number).toInt() and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    val content = target as e0.a_2
                    // Same emission sequence as kind 4, but the measure policy comes from A.E_2.a
                    // with A.o_2.c and i0.b_2.m, and the modifier is i0.n_2.a.
                    val measurePolicy = A.E_2.a(A.o_2.c, i0.b_2.m, composer, 0)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = i0.a_2.c(composer, i0.n_2.a)
                    val constructor = H0.i_2.b
                    composer.c0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.l0()
                    }
                    W.s_2.a0(composer, H0.i_2.e, measurePolicy)
                    W.s_2.a0(composer, H0.i_2.d, localMap)
                    val setCompositeKeyHash = H0.i_2.f
                    if (composer.O || composer.M() != compositeKeyHash) {
                        c3.a_2.w(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    W.s_2.a0(composer, H0.i_2.c, materialized)
                    // The content is called through b with A.H_2.a, the composer and 6.
                    content.b(A.H_2.a, composer, 6)
                    composer.q(true)
                }
                return Unit
            }
            6 -> {
                val composer = first as W.r_2
                (target as S.U0_2).a(W.s_2.g0(1), composer)
                return Unit
            }
            // Builds the sheet anchors and picks the value to settle on
            7 -> {
                val sheetSize = (first as c1.j_2).a
                val maxHeight = c1.a_2.h((second as c1.a_2).a)
                val sheetState = target as S.W1_2
                val anchorsBuilder = S.e1(maxHeight, sheetSize, sheetState)
                val config = T.t_2()
                anchorsBuilder.d(config)
                val anchors = config.a
                val draggableAnchors = T.D_2(anchors)
                // Only the ordinal of the current value matters. Ordinal 0 keeps Hidden. Ordinal 1
                // or 2 takes PartiallyExpanded if the anchors contain it, else Expanded if
                // present, else stays Hidden. Any other ordinal throws. For example, ordinal 2
                // with anchors for Hidden and Expanded yields Expanded.
                val currentOrdinal = (sheetState.b.h.getValue() as S.X1_2).ordinal
                var newTarget = S.X1_2.Hidden
                if (currentOrdinal != 0) {
                    if (currentOrdinal != 1 && currentOrdinal != 2) {
                        throw NoWhenBranchMatchedException()
                    }
                    var candidate = S.X1_2.PartiallyExpanded
                    if (!anchors.containsKey(candidate)) {
                        candidate = S.X1_2.Expanded
                        if (anchors.containsKey(candidate)) {
                            newTarget = candidate
                        }
                    } else {
                        newTarget = candidate
                    }
                }
                return Pair(draggableAnchors, newTarget)
            }
            8 -> {
                val composer = first as W.r_2
                y2.w_2.i(target as O1.p_2, composer, 1)
                return Unit
            }
            // Saves a list, checking that every item can be saved
            9 -> {
                val scope = first as f0.c_2
                // target is the function wrapped by the single-argument constructor, called with
                // the scope and second; its result must be a List.
                val list = ((target as h4.n_2) as g4.d_2).invoke(scope, second) as List<*>
                val size = list.size
                for (index in 0 until size) {
                    val item = list[index]
                    if (item != null) {
                        val registry = scope.b
                        // Null items are never checked, and when scope.b is null no item is
                        // checked at all; otherwise the first item that registry.a rejects aborts
                        // the save.
                        if (registry != null && !registry.a(item)) {
                            throw IllegalArgumentException("item can't be saved")
                        }
                    }
                }
                // An empty list yields null rather than an empty copy, and a non-empty list is
                // copied into a new ArrayList.
                return if (!list.isEmpty()) ArrayList<Any?>(list) else null
            }
            // Folds modifier elements, materializing composed ones
            else -> {
                val accumulated = first as i0.q_2
                var element: i0.q_2 = second as i0.o_2
                val composer = target as W.r_2
                // Only elements of type i0.l are replaced. Their factory c is called with
                // i0.n_2.a, the composer and 0, and its result goes through i0.a_2.b before k
                // appends it to accumulated. All other elements are appended as they are.
                if (element is i0.l) {
                    val factory = element.c
                    element = i0.a_2.b(composer, (factory as g4.e_2).b(i0.n_2.a, composer, 0) as i0.q_2)
                }
                return accumulated.k(element)
            }
        }
    }
}
