/*
 * Runs as a one-argument callback in two modes chosen by caseId. Case 0 places a column's children
 * horizontally by alignment at precomputed y positions. Case 1 records a dropdown anchor's layout
 * coordinates and derives its width and a maximum height from the window's visible frame. The
 * generic fields view, state, insets and target hold different types in each mode. index is the
 * cross-axis size in case 0 and an input to the height calculation in case 1.
 */
package app.lambda

import android.graphics.Rect
import android.view.View
import functions.ActionCallback
import geometry.Bounds
import graphics.RectConversions
import lambdas.AbstractLambda
import material.DropdownMenuMetrics
import measure.LayoutCoordinates
import measure.MeasureScope
import measure.Placeable
import measure.PlacementScope
import runtime.MutableState
import runtime.TaskQueue
import shapes.RectFactory
import sizes.SizeConversions
import units.LayoutDirection

public class PlacementLambda : AbstractLambda, ActionCallback {
	@JvmField
	val caseId: Int
	@JvmField
	val view: Any?
	@JvmField
	val state: Any?
	@JvmField
	val insets: Any?
	@JvmField
	val target: Any?

	constructor(placeables: Array<Placeable?>, policy: ColumnPolicy, i: Int, scope: MeasureScope, positions: IntArray) : super(1) {
		this.caseId = 0
		this.view = placeables
		this.state = policy
		this.index = i
		this.insets = scope
		this.target = positions
	}

	constructor(view: View, i: Int, coordinatesState: MutableState, widthState: TaskQueue, heightState: TaskQueue) : super(1) {
		this.caseId = 1; this.view = view; this.index = i; this.state = coordinatesState; this.insets = widthState
		this.target = heightState
	}

	@JvmField
	val index: Int

	override fun invoke(o: Any?): Any? =
		when (caseId) {
			0 -> {
				val placementScope = o as PlacementScope
				@Suppress("UNCHECKED_CAST")
				val placeables = view as Array<Placeable?>
				val policy = state as ColumnPolicy
				val measureScope = insets as MeasureScope
				val yPositions = target as IntArray
				var i = 0
				for (placeable in placeables) {
					val i1 = i + 1
					val parentData = placeable!!.parentData()
					val layoutData: LayoutParentData? = (parentData as? LayoutParentData)
					val dir: LayoutDirection = measureScope.getLayoutDirection()
					val alignment: CrossAxisAlignment? = layoutData?.crossAxisAlignment
					// Each child's free space is index minus its width; for example, 300 and 100
					// leave 200 for the alignment. A cross-axis alignment in the child's parent
					// data overrides the policy's horizontal alignment. Every entry must be
					// non-null, since !! throws on null.
					val space = index - placeable.width
					val inset =
						if (alignment != null) alignment.align(space, dir) else policy.horizontalAlignment.align(0, space, dir)
					PlacementScope.place(placementScope, placeable, inset, yPositions[i])
					i = i1
				}
				Unit
			}
			else -> {
				val s = o as LayoutCoordinates
				val coordinatesState = state as MutableState
				coordinatesState.setValue(s)
				// The high 32 bits of the packed size are shifted down and stored as the width.
				val i = (s.size() shr 32).toInt()
				val widthState = insets as TaskQueue
				widthState.setIntValue(i)
				val heightState = target as TaskQueue
				val anchorView = this.view as View
				val context = anchorView.rootView
				val visibleFrame = Rect()
				context.getWindowVisibleDisplayFrame(visibleFrame)
				val windowBounds = RectConversions.toComposeRect(visibleFrame)
				// Anchor bounds come from the coordinates just stored, converted to window space,
				// or Bounds.Zero if none are present. The max height computed from these bounds
				// and the visible frame is written to heightState.
				val current = coordinatesState.getValue() as LayoutCoordinates?
				val anchorBounds = if (current == null) Bounds.Zero else RectFactory.fromOffsetAndSize(
					current.localToWindow(0L), SizeConversions.toSize(current.size())
				)
				val maxHeight = DropdownMenuMetrics.maxHeight(index, windowBounds, anchorBounds)
				heightState.setIntValue(maxHeight)
				Unit
			}
		}
}
