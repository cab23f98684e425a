/*
 * Dispatches on caseId to six branches of layout and input work. Case 0 measures subcomposed
 * content under given constraints, and case 1 splits the grid width into two column slots. Cases 2
 * to 4 emit composable content, and the last branch feeds drag input to a velocity tracker and a
 * channel. Each constructor fixes caseId and stores receiver and captured, which invoke casts per
 * branch.
 */
package app.lambda

import android.support.v4.media.session.VelocityTrackerKt
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import arrays.CollectionJoiner
import channels.SendChannel
import composables.ComposableLambda
import defaults.ComposableDefaults
import functions.ActionCallback
import functions.ComposableContent
import geometry.Offset
import gestures.DragDelta
import gestures.DragGestureNode
import grid.GridCells
import grid.GridSlots
import input.PointerChange
import keys.KeyHashes
import lambdas.AbstractLambda
import material.ComponentDefaults
import measure.MeasurePolicy
import measure.SubcomposeScope
import models.Item
import node.UiNodeCompanion
import resources.StringResources
import rows.ActionRowRenderer
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerUtils
import screens.DescriptionSetter
import screens.ItemViews
import semantics.SemanticsModifiers
import ui.Alignment
import ui.ComposeModifier
import ui.ComposedModifiers
import ui.ModifierCompanion
import units.Constraints
import units.Density
import units.LayoutDirection
import velocity.VelocityTracker

@Suppress("NAME_SHADOWING")
class GridLayoutLambda : AbstractLambda, functions.SuspendFunction2<Any?, Any?, Any?> {
	@JvmField
	val receiver: Any?
	@JvmField
	val captured: Any?
	@JvmField
	val caseId: Int

	/**
	 * Stores the padding and spacing for case 1; the cells argument is not kept.
	 */
	constructor(receiver: ContentPadding, cells: GridCells, captured: HorizontalArrangement) : super(2) {
		this.caseId = 1; this.receiver = receiver; this.captured = captured
	}

	constructor(receiver: Item, captured: ComposeModifier, flags: Int) : super(2) {
		this.caseId = 2
		val defaultContent = ComposableDefaults.content
		val secondDefault = ComposableDefaults.content
		this.receiver = receiver; this.captured = captured
	}

	/**
	 * General constructor; any caseId outside 0 to 4 selects the drag branch.
	 */
	constructor(receiver: Any?, caseId: Int, captured: Any?) : super(2) {
		this.caseId = caseId; this.receiver = receiver; this.captured = captured
	}

	constructor(receiver: List<*>, captured: Collection<*>, flags: Int) : super(2) {
		this.caseId = 4; this.receiver = receiver; this.captured = captured
	}

	override fun invoke(p1: Any?, p2: Any?): Any? = when (caseId) {
		0 -> {
			val j0 = p1 as SubcomposeScope
			val constraints = (p2 as Constraints).value
			// The content is subcomposed through ComposeContentLambda case 0, which calls the
			// captured content with this scope. The receiver policy then measures the subcomposed
			// measurables under the same constraints, and its result is returned.
			val scope = BoxWithConstraintsScopeImpl(j0, constraints)
			@Suppress("UNCHECKED_CAST")
			val listener = ComposeContentLambda(captured as ComposableContent<Any?, Any?, Any?, Any?>, 0, scope)
			val subcomposition = j0.subcompose(Unit, ComposableLambda(-1945019079, listener, true))
			(receiver as MeasurePolicy).measure(j0, subcomposition, constraints)
		}
		1 -> {
			val constraints = p1 as Density
			val maxWidth = (p2 as Constraints).value
			val horizontalArrangement = receiver as ContentPadding
			val totalWidth = Constraints.maxWidth(maxWidth)
			// An unbounded max width cannot be split into columns, so it is rejected before any
			// arithmetic.
			if (totalWidth == Int.MAX_VALUE) {
				throw IllegalArgumentException("LazyVerticalGrid's width should be bound by parent.")
			}

			val layoutDirection = LayoutDirection.Ltr
			val leftPadding = PaddingKt.calculateStartPadding(horizontalArrangement, layoutDirection)
			val rightPadding = PaddingKt.calculateEndPadding(horizontalArrangement, layoutDirection)
			val sum = leftPadding + rightPadding
			val sum1 = constraints.roundToPx(sum)
			val spacing = captured as HorizontalArrangement
			val available = totalWidth - sum1
			// Padding is resolved for left-to-right layout, and one spacing is subtracted because
			// two columns have one gap. For example, a width of 1000 px, padding of 40 px and
			// spacing of 11 px give available 960 and innerWidth 949. That yields cellSize 474 and
			// extra 1, so the column widths are 475 and 474.
			val innerWidth = available - constraints.roundToPx(spacing.spacing())
			// Two columns; the remainder pixels go to the first columns.
			val cellSize = innerWidth / 2
			val extra = innerWidth % 2
			val capacity = 2
			val sizes = ArrayList<Int>(capacity)
			val index = 0 until capacity
			for (i in index) {
				val extraPix = if (i < extra) 1 else 0
				sizes.add(cellSize + extraPix)
			}
			val columns = CollectionJoiner.toIntArray(sizes)
			val positions = IntArray(columns.size)
			// The arrangement writes each column's start into positions, measured within the
			// available width after padding.
			spacing.arrange(constraints, available, columns, layoutDirection, positions)
			GridSlots(columns, positions)
		}
		2 -> {
			val composer = p1 as Composer
			(p2 as Number).toInt()
			val audioBubble = receiver as Item
			val modifier = captured as ComposeModifier
			val defaultContent = ComposableDefaults.content
			val secondDefault = ComposableDefaults.content
			// Renders the item with the captured modifier and the fixed mask from
			// updateChangedFlags(200113).
			ItemViews.itemView(audioBubble, modifier, composer, ComposerUtils.updateChangedFlags(200113))
			Unit
		}
		3 -> {
			val composer = p1 as Composer
			if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
				composer.skipToGroupEnd()
			} else {
				// The string resource becomes the semantics description through a
				// DescriptionSetter remembered until the string changes. The semantics modifier is
				// appended after the size limits on the receiver modifier.
				val value = StringResources.stringResource(2131689584, composer)
				val modifier = SizeKt.sizeIn(receiver as ComposeModifier, ComponentDefaults.minWidth, ComponentDefaults.minHeight, 10)
				val flag = composer.changed(value)
				var t = composer.rememberedValue()
				if (flag || t === ComposerCompanion.Empty) {
					t = DescriptionSetter(value, 1)
					composer.updateRememberedValue(t)
				}
				val context = t as ActionCallback
				val status = SemanticsModifiers.semantics(ModifierCompanion.INSTANCE, false, context)
				val p = modifier.then(status)
				val appreciation = captured as ComposableLambda
				val alignment = Alignment.topStart
				// A top-start box policy. The node emission below follows the same sequence as the
				// row in ComposeContentLambda case 9: create or reuse, set properties, run
				// content, endGroup(true).
				val vector = BoxPolicies.measurePolicy(alignment, true)
				val localMap = composer.compoundKeyHash
				val map = composer.currentCompositionLocalMap()
				val inner = ComposedModifiers.materialize(composer, p)
				val floatingButton = UiNodeCompanion.nodeFactory
				composer.startReusableNode()
				if (composer.inserting) {
					composer.createNode(floatingButton)
				} else {
					composer.useNode()
				}
				val materialIconToggleButton = UiNodeCompanion.setMeasurePolicy
				ComposerUtils.setNodeProperty(composer, materialIconToggleButton, vector)
				val darkColors = UiNodeCompanion.setLocalMap
				ComposerUtils.setNodeProperty(composer, darkColors, map)
				val checkbox = UiNodeCompanion.setKeyHash
				val taskState = composer.inserting
				if (taskState || composer.rememberedValue() != localMap) {
					KeyHashes.applyKeyHash(localMap, composer, localMap, checkbox)
				}
				val bitmaps = UiNodeCompanion.setModifier
				ComposerUtils.setNodeProperty(composer, bitmaps, inner)
				appreciation.invoke(composer, 0)
				composer.endGroup(true)
			}
			Unit
		}
		4 -> {
			val composer = p1 as Composer
			(p2 as Number).toInt()
			val captured = receiver as List<*>
			val collection = this.captured as Collection<*>
			// Renders the receiver list and the captured collection with mask 1.
			ActionRowRenderer.render(captured, collection, composer, ComposerUtils.updateChangedFlags(1))
			Unit
		}
		else -> {
			val w = p1 as PointerChange
			val o0 = (p2 as Offset).packed
			// Each pointer change is added to the velocity tracker before any delta is sent, so
			// tracking still happens when the drag node has no channel. The result of trySend is
			// not inspected.
			VelocityTrackerKt.addPointerInputChange(receiver as VelocityTracker, w)
			val edgeeffect: SendChannel? = (captured as DragGestureNode).channel
			if (edgeeffect != null) {
				edgeeffect.trySend(DragDelta(o0))
			}
			Unit
		}
	}
}
