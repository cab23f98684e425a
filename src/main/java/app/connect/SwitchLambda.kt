package app.connect

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.actions.TriggerAction
import app.calibration.DismissAction
import app.compose.ComposerUtils
import app.composing.ComposerSteps
import app.graphics.ColorValue
import app.graphics.ShapeValues
import app.lambda.ButtonKit
import app.lambda.IconButtons
import app.layout.BoxPolicies
import app.measure.PlaceableTypeFactory
import app.media.ConstantInstance
import app.modifiers.ComposeModifier
import app.node.ComposeNodeCompanion
import app.photos.PhotoSource
import app.text.TextWeights
import app.touch.GestureState
import app.ui.theme.ThemeLocals
import app.widgets.CloseIcon
import app.widgets.MechanicsExecutor
import app.widgets.ViewerIcons

/** 按 kind 区分的几段可组合内容：图标按钮、选中态文字、全屏照片预览。 */
class SwitchLambda(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
) : Function2<Composer, Int, Unit> {
    /**
     * Draws one of four composable pieces picked by kind, using first and second as kind-specific
     * captured values. Kind 0 is a back button, 1 is a label styled by whether it is selected, and
     * 2 is a full-screen zoomable photo with a close button. Any other kind is a close button.
     * Callbacks and gesture state are stored in remembered slots, so clicks and zoom survive
     * recomposition. Casts on first and second throw ClassCastException if a kind receives the
     * wrong types.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // first must be the three-argument function that the back action calls, and second
                // must be a MutableState passed along with it.
                val to = first as Function3<*, *, *, *>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceableGroup(287892369)
                    val toChanged = composer.changed(to)
                    val event = second as MutableState<*>
                    var callback = composer.rememberedValue()
                    // The TriggerAction is rebuilt only when to changes or the slot is empty. A
                    // change to the event state alone does not rebuild it.
                    if (toChanged || callback === Composer.Empty) {
                        callback = TriggerAction(to, 2, event)
                        composer.updateRememberedValue(callback)
                    }
                    val onClick = callback as () -> Unit
                    composer.endReplaceableGroup()
                    IconButtons.iconButton(onClick, null, false, null, null, null, BackIcon.backIcon, composer, 805306368, 510)
                }
            }
            1 -> {
                // The tint and weight both follow the same comparison. With selected "A" and label
                // "A" the text uses the accent colour and emphasized weight, and any other label
                // uses secondaryText and regular weight.
                val selected = second as String
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = first as String
                    val tint = if (selected == label) {
                        // The two branches use different group keys, so switching between selected
                        // and not selected swaps groups cleanly while each reads the theme
                        // colours.
                        composer.startReplaceableGroup(-337764542)
                        composer.consume(ThemeLocals.colors).accent
                    } else {
                        composer.startReplaceableGroup(-337763322)
                        composer.consume(ThemeLocals.colors).secondaryText
                    }
                    composer.endReplaceableGroup()
                    ButtonKit.display(label, null, tint, 0L, if (selected == label) TextWeights.emphasized else TextWeights.regular, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131034)
                }
            }
            2 -> {
                val initialOffset = 0.0f
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The full-size black box aligned top start is the viewer's root node. first
                    // must be a PhotoSource and second the close callback.
                    val fill = Modifier.fillMaxSize()
                    val boxModifier = fill.background(ColorValue.Black, ShapeValues.Rectangle)
                    val photo = first as PhotoSource
                    val onClose = second as () -> Unit
                    val measurePolicy = BoxPolicies.measurePolicy(Alignment.TopStart, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposeModifier.materializeComposerModifier(composer, boxModifier)
                    val factory = ComposeNodeCompanion.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.upsert(composer, ComposeNodeCompanion.setMeasurePolicy, measurePolicy)
                    ComposerUtils.upsert(composer, ComposeNodeCompanion.setLocalMap, localMap)
                    val setKeyHash = ComposeNodeCompanion.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposerSteps.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerUtils.upsert(composer, ComposeNodeCompanion.setModifier, materialized)
                    // 缩放与平移状态，均跨重组保留
                    composer.startReplaceableGroup(1763672003)
                    var scaleValue = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (scaleValue === empty) {
                        scaleValue = mutableStateOf(1.0f)
                        composer.updateRememberedValue(scaleValue)
                    }
                    val scale = scaleValue as MutableState<Float>
                    var offsetXValue = ComposerSteps.nextGroup(composer, false, 1763673891)
                    if (offsetXValue === empty) {
                        offsetXValue = mutableStateOf(initialOffset)
                        composer.updateRememberedValue(offsetXValue)
                    }
                    val offsetX = offsetXValue as MutableState<Float>
                    var offsetYValue = ComposerSteps.nextGroup(composer, false, 1763675779)
                    if (offsetYValue === empty) {
                        offsetYValue = mutableStateOf(initialOffset)
                        composer.updateRememberedValue(offsetYValue)
                    }
                    val offsetY = offsetYValue as MutableState<Float>
                    // The MechanicsExecutor holds the three states, and the remembered transform
                    // state passes gesture changes to it, which writes them back into the states.
                    var handlerValue = ComposerSteps.nextGroup(composer, false, 1763679026)
                    if (handlerValue === empty) {
                        handlerValue = MechanicsExecutor(scale, offsetX, offsetY)
                        composer.updateRememberedValue(handlerValue)
                    }
                    val onTransform = handlerValue as Function3<*, *, *, *>
                    composer.endReplaceableGroup()
                    val transformState = GestureState.remember(onTransform, composer)
                    // The photo reads scale and offsets into its graphics layer, so any change to
                    // those states moves or zooms the image. The photo is scaled with Fit.
                    ConstantInstance.show(photo, "停车位置照片（全屏）",
                        fill.graphicsLayer(scaleX = scale.value, scaleY = scale.value, translationX = offsetX.value,
                            translationY = offsetY.value).transformable(transformState), PlaceableTypeFactory.Fit, composer)
                    val topEnd = Alignment.TopEnd
                    // The close button is placed after the photo inside the same box, at the top
                    // end with 12 dp padding, and calls onClose.
                    IconButtons.overlayIconButton(onClose, BoxScopeInstance.align(Modifier, topEnd).padding(12.dp), false, null,
                        ViewerIcons.close, composer, 196608, 28)
                    composer.endNode()
                }
            }
            else -> {
                val initChecked = first as () -> Unit
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceableGroup(-1317725343)
                    val initChanged = composer.changed(initChecked)
                    val confirmAction = second as MutableState<*>
                    var closeBtn = composer.rememberedValue()
                    if (initChanged || closeBtn === Composer.Empty) {
                        // The DismissAction takes the callback and the state from second. It is
                        // rebuilt only when the callback differs or on first composition.
                        closeBtn = DismissAction(initChecked, confirmAction, 3)
                        composer.updateRememberedValue(closeBtn)
                    }
                    val onClick = closeBtn as () -> Unit
                    composer.endReplaceableGroup()
                    IconButtons.iconButton(onClick, null, false, null, null, null, CloseIcon.closeIconSlot, composer, 805306368, 510)
                }
            }
        }
    }
}
