/*
 * Renders one reorderable dashboard card as a composable lambda that takes the reorder item scope,
 * a dragging flag, the composer and the change flags. The card content is wrapped in a Box layout
 * node. The Box gets a shadow while the card is dragged and a long-press gesture while edit mode
 * is off. In edit mode it also holds a drag handle at the top-start corner and a delete button at
 * the top-end corner. The long-press, drag-stop and remove actions are remembered in the
 * composer's slot table and rebuilt only when their inputs change. Every group and node opened
 * during invoke is closed in reverse order before it returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package vehicle.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.control.VehicleUiState as CardRenderState
import app.dashboard.Slot as CardItem
import app.main.MainViewModel as CardLayoutManager
import app.reorder.ReorderItemScope
import app.ui.theme.DimensionTokens
import app.ui.theme.HyperColors
import app.ui.widgets.VectorIcon

/**
 * The long-press action is built from viewModel (a HapticFeedback) and card. The drag-stop action
 * uses card and callback, and the remove action uses card and item. isEditMode and dragState are
 * read again on each invocation.
 */
class DraggableCardItem(
    val viewModel: HapticFeedback,
    val card: CardLayoutManager,
    val isEditMode: State<*>,
    val item: CardItem,
    val cardMap: LinkedHashMap<*, *>,
    val theme: HyperColors,
    val dragState: State<*>,
    val callback: SnapshotStateList<CardItem>,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * The arguments arrive untyped and are cast, so a value of any other type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val reorderableScope = p1 as ReorderItemScope
        val isDragging = p2 as Boolean
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        val empty = Composer.Empty
        // When the low two bits of changed are clear, the composer decides whether
        // reorderableScope differs from last time: 4 if it does, 2 if not. Otherwise the caller's
        // bits are kept, so changed = 0 with an unchanged scope gives dirty = 2.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(reorderableScope)) 4 else 2) or changed
        } else {
            changed
        }
        // The same check for isDragging uses the next two bits, 32 if it changed and 16 if not. So
        // changed = 0 with both inputs unchanged gives dirty = 18.
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(isDragging)) 32 else 16
        }
        // Skipping needs (dirty and 147) to equal 146, which also needs bit 128 from the caller.
        // With dirty = 18 the masked value is 18, so the body runs. When it does skip,
        // skipToGroupEnd jumps past everything this body would emit.
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        val modifierCompanion = Modifier
        // The shadow uses the card corner radius so it follows the rounded outline. When the card
        // is not dragged, the bare Modifier companion adds nothing to the chain.
        val modifier = modifierCompanion.fillMaxWidth(1.0f)
            .then(if (isDragging) Modifier.shadow(16.dp, RoundedCornerShape(DimensionTokens.cardCornerRadius.dp)) else modifierCompanion)
        // This group wraps the whole branch, so the slot layout stays consistent whether or not
        // the long-press block is composed.
        composer.startReplaceGroup(-755455843)
        val longPressModifier: Modifier
        // The state must hold a Boolean, or the cast throws.
        if (!(isEditMode.value as Boolean)) {
            composer.startReplaceGroup(-755454493)
            // The remembered long-press action is rebuilt when the haptic feedback instance or
            // card changes, or when the slot is still empty on first composition.
            val changedLongPress = composer.changedInstance(viewModel) or composer.changedInstance(card)
            var onLongPress = composer.rememberedValue()
            if (changedLongPress || onLongPress === empty) {
                onLongPress = LongPressAction(viewModel, 1, card)
                composer.updateRememberedValue(onLongPress)
            }
            val longPress = onLongPress as () -> Unit
            // Every replace group opened here must be closed by endReplaceGroup() in the same order, or the slot
            // table becomes misaligned.
            composer.endReplaceGroup()
            // pointerInput is keyed on Unit and runs PointerInputBlocks wrapping longPress. In
            // edit mode no pointer input is attached to the card at all.
            longPressModifier = modifierCompanion.pointerInput(Unit, PointerInputBlocks(longPress, null, 26))
        } else {
            longPressModifier = modifierCompanion
        }
        composer.endReplaceGroup()
        // The optional shadow comes before the optional long-press input in the modifier chain.
        val cardModifier = modifier.then(longPressModifier)
        val topStart = Alignment.TopStart
        // With this top-start Box policy, any child that is not aligned otherwise is placed at the
        // card's top-left corner.
        val measurePolicy = maybeCachedBoxMeasurePolicy(topStart, false)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        // materialize resolves composed modifier elements against the current composition before
        // the modifier is set on the node.
        val materialized = composer.materialize(cardModifier)
        val constructor = ComposeUiNode.Constructor
        composer.startReusableNode()
        // A new node is created on first composition. On recomposition the existing node is
        // reused, and the setters below apply only values that differ.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<ComposeUiNode>(composer).set(measurePolicy, setMeasurePolicy)
        val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
        Updater<ComposeUiNode>(composer).set(localMap, setLocalMap)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written only on insertion or when it differs from the remembered copy,
        // which avoids a redundant node update.
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash)
            composer.apply(keyHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater<ComposeUiNode>(composer).set(materialized, setModifier)
        // The card content is the Box's first child, so the edit overlays emitted after it draw on
        // top. The cardMap lookup is keyed by item and passes null when the entry is absent.
        // dragState must hold a CardRenderState.
        CardComposables.CardContent(
            item,
            dragState.value as CardRenderState,
            card,
            (cardMap as Map<Any?, *>)[item] as CardItem?,
            composer,
            0
        )
        // The edit-mode overlays sit in one replace group, so both nodes are inserted or removed
        // together when edit mode flips.
        composer.startReplaceGroup(270872393)
        if (isEditMode.value as Boolean) {
            val boxScope = BoxScopeInstance
            val inset = 8f
            val circle = CircleShape
            val rectangle = RectangleShape
            // align comes from BoxScopeInstance and places the 32 dp circle in the top-start
            // corner with an 8 dp inset. The background is drawn after clipping to the circle, so
            // the rectangle fill comes out round.
            val handleModifier = with(boxScope) { modifierCompanion.align(topStart) }
                .padding(inset.dp)
                .size(32.dp)
                .clip(circle)
                .background(theme.liquidEditOverlayBg, rectangle)
            composer.startReplaceGroup(270889960)
            // Only the card instance is checked, so the drag-stop action keeps the callback list
            // it was built with until card changes.
            val changedDragStop = composer.changedInstance(card)
            var onDragStopped = composer.rememberedValue()
            if (changedDragStop || onDragStopped === empty) {
                onDragStopped = DragStopAction(card, callback)
                composer.updateRememberedValue(onDragStopped)
            }
            val dragStopped = onDragStopped as () -> Unit
            composer.endReplaceGroup()
            val onDragStarted: (androidx.compose.ui.geometry.Offset) -> Unit = {}
            // draggableHandle comes from the reorderableScope passed in as p1. Drag start is a
            // no-op, and drag stop runs the remembered DragStopAction.
            val dragHandleModifier =
                handleModifier.then(with(reorderableScope) { Modifier.draggableHandle(onDragStarted, dragStopped) })
            val center = Alignment.Center
            val handlePolicy = maybeCachedBoxMeasurePolicy(center, false)
            val handleKeyHash = composer.compoundKeyHash
            val handleLocalMap = composer.currentCompositionLocalMap
            val handleMaterialized = composer.materialize(dragHandleModifier)
            // The handle is a nested node inside the card Box. It must be closed by the endNode
            // below before the delete node starts.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(handlePolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(handleLocalMap, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != handleKeyHash) {
                composer.updateRememberedValue(handleKeyHash)
                composer.apply(handleKeyHash, setKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(handleMaterialized, setModifier)
            // Cached vector icon, built on first use (material-icons keeps it after the first build)
            val dragHandleIcon = Icons.Filled.DragHandle
            val iconTint = Color.White
            // Draws the 20 dp white handle icon, centred by handlePolicy, with the fixed string
            // passed as its description.
            VectorIcon.draw(
                dragHandleIcon,
                "拖动排序",
                modifierCompanion.size(20.dp),
                iconTint,
                composer,
                3504,
                0
            )
            // endNode closes the handle node opened by startReusableNode, matching the createNode or
            // useNode call above.
            composer.endNode()
            // The delete circle mirrors the handle at the top-end corner. It is slightly smaller
            // at 28 dp and uses the theme's danger background.
            val deleteBackground = with(boxScope) { modifierCompanion.align(Alignment.TopEnd) }
                .padding(inset.dp)
                .size(28.dp)
                .clip(circle)
                .background(theme.liquidDangerBg, rectangle)
            composer.startReplaceGroup(270930860)
            // changed(item) compares by equality, so an equal but distinct item keeps the old
            // action, while a new card instance rebuilds it.
            val changedRemove = composer.changedInstance(card) or composer.changed(item)
            var onRemove = composer.rememberedValue()
            if (changedRemove || onRemove === empty) {
                onRemove = SlotRemoveAction(card, item)
                composer.updateRememberedValue(onRemove)
            }
            val remove = onRemove as () -> Unit
            composer.endReplaceGroup()
            // clickableEffect wraps the delete background modifier with the remove action as its
            // click handler. The remaining arguments are passed as given.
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
            val deletePolicy = maybeCachedBoxMeasurePolicy(center, false)
            val deleteKeyHash = composer.compoundKeyHash
            val deleteLocalMap = composer.currentCompositionLocalMap
            val deleteMaterialized = composer.materialize(deleteModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(deletePolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(deleteLocalMap, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != deleteKeyHash) {
                composer.updateRememberedValue(deleteKeyHash)
                composer.apply(deleteKeyHash, setKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(deleteMaterialized, setModifier)
            // The close icon is also cached by material-icons after its first construction.
            val closeIcon = Icons.Filled.Close
            // The description appends item.name to a fixed prefix, so each delete button gets a
            // label specific to its card.
            VectorIcon.draw(
                closeIcon,
                "删除 " + item.name,
                modifierCompanion.size(16.dp),
                iconTint,
                composer,
                3456,
                0
            )
            composer.endNode()
        }
        // endReplaceGroup closes the edit-mode group first, then endNode closes the card Box
        // opened at the start. Swapping them would unbalance the composer.
        composer.endReplaceGroup()
        composer.endNode()
        return Unit
    }
}
