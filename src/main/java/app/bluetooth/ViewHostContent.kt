/*
 * Emits a column layout node by hand through the composer. The column holds a row node with the
 * label text and an icon button, and below that row an embedded Android view. Each node follows
 * the same order: read the hash and locals, start the node, create it or reuse it, set the policy,
 * locals, hash and modifier, then close it with q(true). The view factory is remembered per url.
 * The update block is remembered once for the life of the slot.
 */
package app.bluetooth

import S.B2_2
import S.C2_2
import S.z2_2
import app.bluetooth.manage.StringArgLambda
import app.control.PollControlStatusUseCase

/**
 * Column with a title row (text and icon button) above an embedded Android view
 * created from [url].
 */
class ViewHostContent(
    val url: String,
    val theme: ElectricityUiState,
    val label: String,
    val onClick: () -> Unit
) : g4.d_2 {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as W.r_2
        val flag = (changedArg as Number).toInt()
        val empty = W.n_2.a
        // Output is skipped only when the low two bits equal 2 and composer.D() allows it.
        if ((flag and 3) == 2 && composer.D()) {
            composer.R()
        } else {
            // Outer column node
            val columnPolicy = A.E_2.a(A.o_2.c, i0.b_2.m, composer, 0)
            // The hash and locals are read before c0 starts the node, so they describe the
            // position of the node in the composition.
            val compoundHash = composer.P
            val localMap = composer.m()
            val modifierCompanion = i0.n_2.a
            val modifier = i0.a_2.c(composer, modifierCompanion)
            val nodeFactory = H0.i_2.b
            composer.c0()
            // When composer.O is true, a new node is created through nodeFactory. Otherwise l0 is
            // called to reuse the existing node.
            if (composer.O) composer.l(nodeFactory) else composer.l0()
            val policySetter = H0.i_2.e
            W.s_2.a0(
                composer,
                policySetter,
                columnPolicy
            )
            val localMapSetter = H0.i_2.d
            W.s_2.a0(
                composer,
                localMapSetter,
                localMap
            )
            val hashSetter = H0.i_2.f
            // The hash setter runs only when composer.O is true or the stored slot value differs
            // from the hash, so an unchanged hash does no work.
            if (composer.O || composer.M() != compoundHash) {
                c3.a_2.w(
                    compoundHash,
                    composer,
                    compoundHash,
                    hashSetter
                )
            }
            val modifierSetter = H0.i_2.c
            W.s_2.a0(
                composer,
                modifierSetter,
                modifier
            )
            // Title row node
            val modifier2 = androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f),
                12f,
                8f
            )
            // The row node repeats the same setter sequence as the column and reuses the column's
            // factory and setters.
            val rowPolicy = A.g0_2.a(
                A.o_2.a,
                i0.b_2.k,
                composer,
                48
            )
            val rowHash = composer.P
            val rowLocalMap = composer.m()
            val modifier3 = i0.a_2.c(composer, modifier2)
            composer.c0()
            if (composer.O) composer.l(nodeFactory) else composer.l0()
            W.s_2.a0(
                composer,
                policySetter,
                rowPolicy
            )
            W.s_2.a0(
                composer,
                localMapSetter,
                rowLocalMap
            )
            if (composer.O || composer.M() != rowHash) {
                c3.a_2.w(
                    rowHash,
                    composer,
                    rowHash,
                    hashSetter
                )
            }
            W.s_2.a0(
                composer,
                modifierSetter,
                modifier3
            )
            // The text style is read from the composition local C2_2.a, and only its h field is
            // used.
            val title = (composer.k(C2_2.a) as B2_2).h
            val titleColor = theme.titleColor

            z2_2.b(
                label,
                A.j0_2.a(1.0f),
                titleColor,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                title,
                composer,
                0,
                0,
                65528
            )
            // The icon button runs onClick. Its content is ThemeIconContent(theme, 1) wrapped
            // under a fixed key, so a theme change reaches the icon through that lambda.
            S.M0_2.e(
                onClick,
                null,
                false,
                null,
                e0.b_2.c(
                    -91108222,
                    ThemeIconContent(theme, 1),
                    composer
                ),
                composer,
                196608,
                30
            )
            // This closes the row node. The embedded view that follows is emitted into the column,
            // below the row.
            composer.q(true)

            composer.Y(-1239591958)

            val url2 = url

            // The factory is rebuilt only when url changes or the slot holds the empty marker. The
            // same url keeps the same factory across recompositions.
            val changedUrl = composer.f(url2)
            var rememberedFactory = composer.M()
            if (changedUrl ||
                rememberedFactory === empty) {
                rememberedFactory = StringArgLambda(url2, 6)
                composer.i0(
                    rememberedFactory
                )
            }
            val remembered = rememberedFactory as g4.b_2
            composer.q(false)
            val m = androidx.compose.foundation.layout.d_2.e(A.H_2.a(1.0f), 1.0f)

            composer.Y(-1239577004)
            var rememberedUpdate = composer.M()
            // There is no key, so the update block is created once and then reused for as long as
            // the slot lives.
            if (rememberedUpdate === empty) {
                rememberedUpdate = PollControlStatusUseCase(20)
                composer.i0(
                    rememberedUpdate
                )
            }
            val updateBlock = rememberedUpdate as g4.b_2
            composer.q(false)
            // The embedded view is created from the remembered factory, uses modifier m and the
            // update block, and receives the flags 3072 and 20.
            androidx.compose.ui.viewinterop.a_2.b(remembered, m, updateBlock, null, composer, 3072, 20)
            // This closes the column node that c0 opened at the start.
            composer.q(true)
        }
        return Unit
    }
}
