package vehicle.ui

import A.v_2
import A3.CardLayoutManager
import A3.CardRenderState
import A3.PointerInputBlocks
import B0.G_2
import F4.LongPressAction
import U4.DragStopAction
import W.e0_2
import W.r_2
import W.s0_2
import W.s_2
import f0.CardComposables
import g0.u_2
import i0.q_2
import p0.M_2
import p0.U_2
import app.bluetooth.CardItem
import app.bluetooth.y0_2

/**
 * Renders one card cell of a reorderable grid, with a long-press action outside edit mode and a
 * drag handle plus delete button inside it.
 */
class DraggableCardItem(
    val viewModel: x0.a_2,
    val card: CardLayoutManager,
    val isEditMode: e0_2,
    val item: CardItem,
    val cardMap: LinkedHashMap<*, *>,
    val theme: y0_2,
    val dragState: e0_2,
    val callback: u_2,
) : g4.f_2 {
    /**
     * The four arguments arrive untyped and are cast in order: the reorderable scope, the dragging
     * flag, the composer and the changed bitmask.
     */
    override fun g(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val reorderableScope = p1 as e5.i_2
        val isDragging = p2 as Boolean
        val composer = p3 as r_2
        val changed = (p4 as Number).toInt()
        val empty = W.n_2.a
        // Bits 6 and 48 hold the change state of the first two arguments. When they are zero the
        // state is unknown, so it is computed from the composer: 4 or 32 for changed, 2 or 16 for
        // unchanged.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.f(reorderableScope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.g(isDragging)) 32 else 16
        }
        // Skipping is allowed only when both tracked arguments are reported unchanged and the
        // composer permits it. Any other bit pattern forces a full recompose.
        if ((dirty and 147) == 146 && composer.D()) {
            composer.R()
            return Unit
        }
        val modifierCompanion = i0.n_2.a
        val modifier = androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f)
            .k(if (isDragging) g1.g_2.z(16f, H.e_2.b(f3.m_2.b)) else modifierCompanion)
        composer.Y(-755455843)
        val longPressModifier: q_2
        // Long press is attached only outside edit mode. In edit mode the drag handle owns the
        // gesture.
        if (!(isEditMode.value as Boolean)) {
            composer.Y(-755454493)
            val changedLongPress = composer.h(viewModel) or composer.h(card)
            var onLongPress = composer.M()
            // The cached lambda is rebuilt when the view model or card changes, or on the first
            // composition, when the slot still holds the empty marker.
            if (changedLongPress || onLongPress === empty) {
                onLongPress = LongPressAction(viewModel, 1, card)
                composer.i0(onLongPress)
            }
            val longPress = onLongPress as Function0<*>
            // Every Y group opened here must be closed by q(false) in the same order, or the slot
            // table becomes misaligned.
            composer.q(false)
            longPressModifier = G_2.a(modifierCompanion, Unit, PointerInputBlocks(longPress, null, 26))
        } else {
            longPressModifier = modifierCompanion
        }
        composer.q(false)
        val cardModifier = modifier.k(longPressModifier)
        val topStart = i0.b_2.a
        val measurePolicy = v_2.e(topStart, false)
        val keyHash = composer.P
        val localMap = composer.m()
        val materialized = i0.a_2.c(composer, cardModifier)
        val constructor = H0.i_2.b
        composer.c0()
        if (composer.O) {
            composer.l(constructor)
        } else {
            composer.l0()
        }
        val setMeasurePolicy = H0.i_2.e
        s_2.a0(composer, setMeasurePolicy, measurePolicy)
        val setLocalMap = H0.i_2.d
        s_2.a0(composer, setLocalMap, localMap)
        val setKeyHash = H0.i_2.f
        // The key hash is written when the node is new or when the stored value differs. Otherwise
        // it is left as is.
        if (composer.O || composer.M() != keyHash) {
            c3.a_2.w(keyHash, composer, keyHash, setKeyHash)
        }
        val setModifier = H0.i_2.c
        s_2.a0(composer, setModifier, materialized)
        CardComposables.CardContent(
            item,
            dragState.value as CardRenderState,
            card,
            (cardMap as Map<Any?, *>)[item] as CardItem?,
            composer,
            0
        )
        composer.Y(270872393)
        // The handle and delete controls exist only in edit mode. Their group is opened on every
        // pass, so the slot layout stays the same in both modes.
        if (isEditMode.value as Boolean) {
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val inset = 8f
            val circle = H.e_2.a
            val rectangle = M_2.a
            val handleModifier = androidx.compose.foundation.a_2.b(
                f3.v_2.n(
                    androidx.compose.foundation.layout.d_2.j(
                        androidx.compose.foundation.layout.a_2.j(boxScope.a(modifierCompanion, topStart), inset),
                        32f
                    ),
                    circle
                ),
                theme.E,
                rectangle
            )
            composer.Y(270889960)
            val changedDragStop = composer.h(card)
            var onDragStopped = composer.M()
            // The drag-stop lambda depends only on the card, so a change in the item alone keeps
            // the cached instance.
            if (changedDragStop || onDragStopped === empty) {
                onDragStopped = DragStopAction(card, callback)
                composer.i0(onDragStopped)
            }
            val dragStopped = onDragStopped as Function0<*>
            composer.q(false)
            // The drag handle, not the whole card, is wired to the reorderable scope with start
            // and stop callbacks.
            val onDragStarted = e5.g_2.b
            val dragHandleModifier =
                i0.a_2.a(handleModifier, e5.h_2(reorderableScope, onDragStarted, dragStopped))
            val center = i0.b_2.e
            val handlePolicy = v_2.e(center, false)
            val handleKeyHash = composer.P
            val handleLocalMap = composer.m()
            val handleMaterialized = i0.a_2.c(composer, dragHandleModifier)
            composer.c0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            s_2.a0(composer, setMeasurePolicy, handlePolicy)
            s_2.a0(composer, setLocalMap, handleLocalMap)
            if (composer.O || composer.M() != handleKeyHash) {
                c3.a_2.w(handleKeyHash, composer, handleKeyHash, setKeyHash)
            }
            s_2.a0(composer, setModifier, handleMaterialized)
            // Cached vector icon, built on first use
            var dragHandleIcon = V4.l.c
            // Built once and stored in a static field, so later compositions reuse the same
            // vector.
            if (dragHandleIcon == null) {
                val builder = v0.e_2("Filled.DragHandle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fillType = v0.G_2.a
                val fill = U_2(p0.v_2.b)
                val path = s0_2(2)
                path.j(20.0f, 9.0f)
                path.f(4.0f)
                path.n(2.0f)
                path.g(16.0f)
                path.m(9.0f)
                path.c()
                path.j(4.0f, 15.0f)
                path.g(16.0f)
                path.n(-2.0f)
                path.f(4.0f)
                path.m(15.0f)
                path.c()
                v0.e_2.a(builder, path.a, fill)
                dragHandleIcon = builder.b()
                V4.l.c = dragHandleIcon
            }
            val iconTint = p0.v_2.e
            S.y0_2.b(
                dragHandleIcon,
                "拖动排序",
                androidx.compose.foundation.layout.d_2.j(modifierCompanion, 20f),
                iconTint,
                composer,
                3504,
                0
            )
            // q(true) closes the handle node opened by c0, matching the l or l0 call above.
            composer.q(true)
            val deleteBackground = androidx.compose.foundation.a_2.b(
                f3.v_2.n(
                    androidx.compose.foundation.layout.d_2.j(
                        androidx.compose.foundation.layout.a_2.j(boxScope.a(modifierCompanion, i0.b_2.c), inset),
                        28f
                    ),
                    circle
                ),
                theme.F,
                rectangle
            )
            composer.Y(270930860)
            // The item is part of the key here because the remove action captures it. A different
            // item yields a new lambda.
            val changedRemove = composer.h(card) or composer.f(item)
            var onRemove = composer.M()
            if (changedRemove || onRemove === empty) {
                onRemove = CardAction(card, 0, item)
                composer.i0(onRemove)
            }
            val remove = onRemove as Function0<*>
            composer.q(false)
            val deleteModifier = CardComposables.clickableEffect(
                deleteBackground,
                false,
                0.0f,
                0.0f,
                remove,
                composer,
                0,
                127
            )
            val deletePolicy = v_2.e(center, false)
            val deleteKeyHash = composer.P
            val deleteLocalMap = composer.m()
            val deleteMaterialized = i0.a_2.c(composer, deleteModifier)
            composer.c0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            s_2.a0(composer, setMeasurePolicy, deletePolicy)
            s_2.a0(composer, setLocalMap, deleteLocalMap)
            if (composer.O || composer.M() != deleteKeyHash) {
                c3.a_2.w(deleteKeyHash, composer, deleteKeyHash, setKeyHash)
            }
            s_2.a0(composer, setModifier, deleteMaterialized)
            var closeIcon = z0.c_2.a
            // The close icon is also cached statically after its first construction.
            if (closeIcon == null) {
                val builder = v0.e_2("Filled.Close", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fillType = v0.G_2.a
                val fill = U_2(p0.v_2.b)
                val path = s0_2(2)
                path.j(19.0f, 6.41f)
                path.h(17.59f, 5.0f)
                path.h(12.0f, 10.59f)
                path.h(6.41f, 5.0f)
                path.h(5.0f, 6.41f)
                path.h(10.59f, 12.0f)
                path.h(5.0f, 17.59f)
                path.h(6.41f, 19.0f)
                path.h(12.0f, 13.41f)
                path.h(17.59f, 19.0f)
                path.h(19.0f, 17.59f)
                path.h(13.41f, 12.0f)
                path.c()
                v0.e_2.a(builder, path.a, fill)
                closeIcon = builder.b()
                z0.c_2.a = closeIcon
            }
            // The content description appends the item name, so each delete button is announced
            // separately.
            S.y0_2.b(
                closeIcon,
                "删除 " + item.name,
                androidx.compose.foundation.layout.d_2.j(modifierCompanion, 16f),
                iconTint,
                composer,
                3456,
                0
            )
            composer.q(true)
        }
        // Closes the edit-mode group and then the outer box node, in that order.
        composer.q(false)
        composer.q(true)
        return Unit
    }
}
