/*
 * Dispatches on caseId to one of sixteen branches. Each branch is a two-argument function over
 * Compose runtime objects. Most branches take a Composer and a changed mask and emit content, case
 * 1 runs lazy-layout measurement, and the final branch computes a grid span. The receiver and
 * captured fields carry the values each branch needs and are cast only when invoke runs, so a
 * mismatch between caseId and the stored values fails with ClassCastException at call time, not at
 * construction. GridLayoutLambda case 0 builds case 0 here to hand a BoxWithConstraintsScopeImpl
 * to subcomposed content.
 */
package app.lambda

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import animation.AnimatedScope
import app.factory.SwitchFunction2
import composables.ComposableLambda
import composables.ComposableLambdas
import effects.EffectLambda
import effects.ScopedEffectLambda
import foundation.ComposableBridge
import foundation.ItemContentFactory
import foundation.LazyMeasureScope
import foundation.ScopedContentState
import functions.ComposableContent
import functions.SuspendFunction2
import grid.GridSpan
import grid.GridSpanScope
import keys.KeyHashes
import lambdas.AbstractLambda
import locals.CompositionLocals
import material.ButtonSizes
import material.ComponentDefaults
import material.MaterialContentLambda
import measure.MeasureResult
import measure.SubcomposeNodeState
import measure.SubcomposeScope
import navhost.ComposeDestination
import navhost.DialogDestination
import navigation.BackStackEntry
import node.UiNodeCompanion
import platform.ModuleHolder
import platform.OwnerView
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerUtils
import session.SessionLocals
import session.SessionState
import slots.ContentSlot
import slots.SlotLayouts
import slots.SlotScope
import styles.StyleProvider
import tooling.InspectionLocals
import ui.Alignment
import ui.ComposeModifier
import ui.ComposedModifiers
import ui.ModifierCompanion
import units.Constraints
import widgets.Panels

// Several composable lambdas merged into one class; caseId selects the body.
class ComposeContentLambda : AbstractLambda, SuspendFunction2<Any?, Any?, Any?> {
	/**
	 * receiver and captured hold the two values a branch casts, for example a ComposableContent
	 * and a BoxWithConstraintsScopeImpl in case 0. caseId picks the branch, and any value outside
	 * 0 to 14 reaches the grid span branch.
	 */
	@JvmField
	val receiver: Any?
	@JvmField
	val captured: Any?
	@JvmField
	val caseId: Int

	/**
	 * Both constructors store the same three fields; the leading Int argument of this one is not
	 * kept.
	 */
	constructor(unused: Int, caseId: Int, receiver: Any?, captured: Any?) : super(2) {
		this.caseId = caseId; this.receiver = receiver; this.captured = captured
	}

	constructor(receiver: Any?, caseId: Int, captured: Any?) : super(2) {
		this.caseId = caseId; this.receiver = receiver; this.captured = captured
	}

	/**
	 * Most composable branches share one skip rule. When the low two bits of the changed mask
	 * equal 2 and composer.isSkipping() is true, skipToGroupEnd replaces the body. For example, a
	 * mask of 2 while skipping skips the body, while a mask of 3 or 0 runs it.
	 */
	override fun invoke(p1: Any?, p2: Any?): Any? = when (caseId) {
		0 -> {
			val composer = p1 as Composer
			@Suppress("UNCHECKED_CAST")
			val content = receiver as ComposableContent<Any?, Any?, Any?, Any?>
			val scope = captured as BoxWithConstraintsScopeImpl
			if (((p2 as Number).toInt() and 0x3) != 0x2 || !composer.isSkipping()) {
				// The stored content receives the BoxWithConstraintsScopeImpl as its receiver
				// argument and 0 as its own changed mask.
				content.invoke(scope, composer, 0)
			} else {
				composer.skipToGroupEnd()
			}
			Unit
		}
		1 -> {
			val receiver = this.receiver as ItemContentFactory
			@Suppress("UNCHECKED_CAST")
			val captured = this.captured as SuspendFunction2<Any?, Any?, Any?>
			val j0 = p1 as SubcomposeScope
			val paddingValues = (p2 as Constraints).value
			// Wraps the subcompose scope and the item content factory in a LazyMeasureScope. It
			// then passes a fresh Constraints built from the same packed value to the captured
			// measure function and returns that MeasureResult unchanged.
			val scope = LazyMeasureScope(receiver, j0)
			val layoutNode = captured.invoke(scope, Constraints(paddingValues)) as MeasureResult
			layoutNode
		}
		2 -> {
			val composer = p1 as Composer
			val changed = (p2 as Number).toInt()
			val holder = receiver as ScopedContentState
			if ((changed and 0x3) != 0x2 || !composer.isSkipping()) {
				// The current style from StyleProvider is stored in the holder's styleState before
				// the captured content runs with the holder, so the content sees the style read in
				// this pass.
				val viewState = StyleProvider.current(composer)
				holder.styleState.setValue(viewState)
				val factory = captured as ComposableLambda
				factory.invoke(holder, composer, 0)
			} else {
				composer.skipToGroupEnd()
			}
			Unit
		}
		3 -> {
			val composer = p1 as Composer
			if (((p2 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
				composer.skipToGroupEnd()
			} else {
				val holder = receiver as SubcomposeNodeState
				@Suppress("UNCHECKED_CAST")
				val content = captured as SuspendFunction2<Any?, Any?, Any?>
				val aState = holder.activeState
				val visible = aState.getValue() as Boolean
				val condition = visible
				val caller = content
				// The reusable group is keyed by the visibility value, so flipping activeState
				// moves to a different group. The start and end calls must stay paired in this
				// order: reusable group, replace group, endGroup, endReusableGroup.
				composer.startReusableGroup(visible)
				val group = composer.changed(condition)
				composer.startReplaceGroup(-869707859)
				// When hidden, the content is not called, and deactivateToEndGroup receives
				// whether the condition changed since the last pass.
				if (condition) {
					caller.invoke(composer, 0)
				} else {
					composer.deactivateToEndGroup(group)
				}
				composer.endGroup(false)
				composer.endReusableGroup()
			}
			Unit
		}
		4 -> {
			val composer = p1 as Composer
			(p2 as Number).toInt()
			val value = receiver as OwnerView
			@Suppress("UNCHECKED_CAST")
			val content = captured as SuspendFunction2<Any?, Any?, Any?>
			// Ignores the incoming mask and passes updateChangedFlags(1), so the Android
			// composition locals for the owner view are installed around the captured content.
			val updated = ComposerUtils.updateChangedFlags(1)
			AndroidCompositionLocals_androidKt.ProvideAndroidCompositionLocals(value, content, composer, updated)
			Unit
		}
		5 -> {
			val composer = p1 as Composer
			val changed = (p2 as Number).toInt()
			// k0 is the runtime's empty marker, used below to detect a remembered slot that has
			// never been written.
			val k0 = ComposerCompanion.Empty
			val holder = receiver as ModuleHolder
			if ((changed and 0x3) == 0x2 && composer.isSkipping()) {
				composer.skipToGroupEnd()
			} else {
				val value = holder.view
				// The inspection set is looked up on the view first, then on its parent.
				@Suppress("UNCHECKED_CAST")
				var set = value.getTag(2131296523) as? MutableSet<Any?>
				// If the view holds no set under this tag, only its direct parent is checked, and
				// only when that parent is a View; otherwise set stays null.
				if (set == null) {
					val parent = value.parent
					var view: View? = null
					if (parent is View) {
						view = parent
					}
					val tag = view?.getTag(2131296523)
					@Suppress("UNCHECKED_CAST")
					set = tag as? MutableSet<Any?>
				}
				// Adding the slot table to the set and enabling forced recompose scopes and source
				// markers makes this composition collect source information. The writer's maps are
				// pointed at its table's maps, so entries written later land in that table.
				if (set != null) {
					set.add(composer.slotTable)
					composer.forceRecomposeScopes = true
					composer.sourceMarkersEnabled = true
					composer.slotTable.collectSourceInformation()
					composer.insertTable.collectSourceInformation()
					val stack = composer.writer
					stack.sourceInformationMap = stack.table.sourceInformationMap
					stack.calledByMap = stack.table.calledByMap
				}
				// Each effect lambda is remembered and rebuilt when holder is a different instance
				// or the slot is still empty. Both effects are launched with the view as key, so
				// they restart when the view changes.
				val context = composer.changedInstance(holder)
				var lambda = composer.rememberedValue()
				if (context || lambda === k0) {
					lambda = EffectLambda(holder, null, 5)
					composer.updateRememberedValue(lambda)
				}
				@Suppress("UNCHECKED_CAST")
				ComposerUtils.launchedEffect(composer, lambda as SuspendFunction2<Any?, Any?, Any?>, value)
				val second = composer.changedInstance(holder)
				var third = composer.rememberedValue()
				if (second || third === k0) {
					third = ScopedEffectLambda(holder, null, 6)
					composer.updateRememberedValue(third)
				}
				@Suppress("UNCHECKED_CAST")
				ComposerUtils.launchedEffect(composer, third as SuspendFunction2<Any?, Any?, Any?>, value)
				// The set, which may be null, is provided through InspectionLocals.tables to a
				// remembered ComposableBridge built from the holder and the captured content.
				val tree = InspectionLocals.tables.provides(set)
				@Suppress("UNCHECKED_CAST")
				val appreciation = ComposableLambdas.rememberComposableLambda(-1193460702, ComposableBridge(holder, 1, captured as SuspendFunction2<Any?, Any?, Any?>), composer)
				ComposerUtils.compositionLocalProvider(tree, appreciation, composer, 56)
			}
			Unit
		}
		6 -> {
			val composer = p1 as Composer
			(p2 as Number).toInt()
			val value = receiver as ComposeModifier
			val content = captured as ComposableLambda
			// Uses the fixed mask from updateChangedFlags(49) instead of the incoming one.
			val updated = ComposerUtils.updateChangedFlags(49)
			Panels.panel(value, content, composer, updated)
			Unit
		}
		7 -> {
			val composer = p1 as Composer
			val changed = (p2 as Number).toInt()
			val context = receiver as Context
			val captured = this.captured as SessionState
			// This mask is 0xB, which also tests bit 3. For example, a mask of 10 gives 10, not 2,
			// so the body runs even while the composer may skip.
			if ((changed and 0xB) == 2 && composer.isSkipping()) {
				composer.skipToGroupEnd()
			} else {
				// Provides four locals built from the context and the session state's key,
				// secondary value and primary value. The state values are read during this pass.
				val page = CompositionLocals.localContext.provides(context)
				val physics = CompositionLocals.localKey.provides(captured.key)
				val flag = SessionLocals.localSecondary.provides(captured.secondaryState.getValue())
				val secondPhysics = CompositionLocals.localPrimary.provides(captured.primaryState.getValue())
				val array = arrayOf(page, physics, flag, secondPhysics)
				val style = ComposableLambdas.composableLambda(composer, 1688971311,
					ComposableBridge(context, 2, captured)
				)
				ComposerUtils.compositionLocalProvider(array, style, composer, 0x38)
			}
			Unit
		}
		8 -> {
			val composer = p1 as Composer
			if (((p2 as Number).toInt() and 0x3) == 2 && composer.isSkipping()) {
				composer.skipToGroupEnd()
			} else {
				val minWidth = ComponentDefaults.minWidth
				// Wraps the receiver function and the captured content in a remembered
				// MaterialContentLambda and hands it to ComponentDefaults.provide with the fixed
				// mask 438.
				@Suppress("UNCHECKED_CAST")
				ComponentDefaults.provide(ComposableLambdas.rememberComposableLambda(1887135077,
					MaterialContentLambda(
						receiver as SuspendFunction2<Any?, Any?, Any?>,
						captured as ComposableLambda,
						0
					), composer), composer, 438)
			}
			Unit
		}
		9 -> {
			val composer = p1 as Composer
			if (((p2 as Number).toInt() and 0x3) == 2 && composer.isSkipping()) {
				composer.skipToGroupEnd()
			} else {
				val horizontal = ButtonSizes.minWidth
				val vertical = ButtonSizes.minHeight
				// The default minimum button size comes before the receiver's padding, so the
				// minimum applies to the padded box as a whole.
				val aligned = SizeKt.defaultMinSize(ModifierCompanion.INSTANCE, horizontal, vertical)
				val align = receiver as ContentPadding
				val inScope = PaddingKt.padding(aligned, align)
				val arrangement = Arrangements.center
				val alignment = Alignment.centerVertically
				val content = captured as ComposableLambda
				// Row measure policy with centered horizontal arrangement and vertically centered
				// children.
				val density = RowPolicies.rowMeasurePolicy(arrangement, alignment, composer, 0x36)
				val localMap = composer.compoundKeyHash
				val map = composer.currentCompositionLocalMap()
				val inner = ComposedModifiers.materialize(composer, inScope)
				val floatingButton = UiNodeCompanion.nodeFactory
				// Emits one layout node. A new node is created only while inserting; otherwise the
				// existing one is reused. Then the measure policy, local map, key hash and
				// modifier are set, and endGroup(true) closes the node after the content runs
				// inside it.
				composer.startReusableNode()
				if (composer.inserting) {
					composer.createNode(floatingButton)
				} else {
					composer.useNode()
				}
				val materialIconToggleButton = UiNodeCompanion.setMeasurePolicy
				ComposerUtils.setNodeProperty(composer, materialIconToggleButton, density)
				val darkColors = UiNodeCompanion.setLocalMap
				ComposerUtils.setNodeProperty(composer, darkColors, map)
				val checkbox = UiNodeCompanion.setKeyHash
				val taskState = composer.inserting
				// The key hash is applied only on insert or when the remembered value differs from
				// the current compound key hash.
				if (taskState || composer.rememberedValue() != localMap) {
					KeyHashes.applyKeyHash(localMap, composer, localMap, checkbox)
				}
				val bitmaps = UiNodeCompanion.setModifier
				ComposerUtils.setNodeProperty(composer, bitmaps, inner)
				// The content receives RowScopeImpl and the fixed mask 6.
				content.invoke(RowScopeImpl.INSTANCE, composer, 0x6)
				composer.endGroup(true)
			}
			Unit
		}
		10 -> {
			val composer = p1 as Composer
			if (((p2 as Number).toInt() and 0x3) == 2 && composer.isSkipping()) {
				composer.skipToGroupEnd()
			} else {
				// The captured list is passed as the content's first argument.
				val captured = (this.captured as ArrayList<*>)
				@Suppress("UNCHECKED_CAST")
				val content = receiver as ComposableContent<Any?, Any?, Any?, Any?>
				content.invoke(captured, composer, 0)
			}
			Unit
		}
		11 -> {
			// Renders the dialog destination's content for the captured back stack entry with mask
			// 0.
			val composer = p1 as Composer
			if (((p2 as Number).toInt() and 0x3) == 2 && composer.isSkipping()) {
				composer.skipToGroupEnd()
			} else {
				(receiver as DialogDestination).content
					.invoke(captured as BackStackEntry, composer, 0x0)
			}
			Unit
		}
		12 -> {
			val composer = p1 as Composer
			val changed = (p2 as Number).toInt()
			val destination = (receiver as BackStackEntry)
			if ((changed and 0x3) == 0x2 && composer.isSkipping()) {
				composer.skipToGroupEnd()
			} else {
				// The entry's destination must be a ComposeDestination. Its content receives the
				// captured AnimatedScope and the entry itself.
				val navDestination = destination.destination
				(navDestination as ComposeDestination).content.invoke(captured as AnimatedScope, destination, composer, 0x0)
			}
			Unit
		}
		13 -> {
			val composer = p1 as Composer
			(p2 as Number).toInt()
			val context = receiver as ContentSlot
			val captured = this.captured as SlotScope
			// Renders the slot in the captured scope with mask 1, regardless of the incoming mask.
			val updated = ComposerUtils.updateChangedFlags(1)
			context.render(captured, composer, updated)
			Unit
		}
		14 -> {
			val composer = p1 as Composer
			(p2 as Number).toInt()
			// Lays out the captured content in the receiver scope with the fixed mask from
			// updateChangedFlags(385).
			SlotLayouts.slotLayout(receiver as SlotScope, captured as ComposableLambda, composer, ComposerUtils.updateChangedFlags(385))
			Unit
		}
		else -> {
			// Here p2 is an index into the captured list, so an index outside the list throws
			// IndexOutOfBoundsException. The receiver maps the scope and that item to a GridSpan,
			// whose packed value is rewrapped in a new GridSpan.
			val w = p1 as GridSpanScope
			val index = (p2 as Number).toInt()
			val item = ((receiver as SwitchFunction2).invoke(w, (captured as List<*>)[index]) as GridSpan).packed
			GridSpan(item)
		}
	}
}
