/*
 * Draws one row of a lazy list. Each row gets a fixed height and full width, and a graphics layer
 * whose settings depend on how close the row's index is to a shared floating position. The row's
 * label, taken from labels by index, is centred inside a box node. Reading idx.value inside the
 * item means each row recomposes when that position moves, while the index check decides whether
 * an unchanged row may skip.
 */
package app.connect

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ComposerUtils
import app.composing.ComposerSteps
import app.effects.LayerBlock
import app.graphics.ColorValue
import app.lambda.ButtonKit
import app.layout.BoxPolicies
import app.modifiers.ComposeModifier
import app.node.ComposeNodeCompanion
import app.text.TextWeights

/** 列表项：按与当前位置的距离计算图层参数，并居中显示文字。 */
class LazyListItemContent(
    @JvmField val rowHeight: Float,
    @JvmField val idx: State<Float>,
    @JvmField val labels: List<String>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // If the caller left bits 16 and 32 both clear, the index is compared here. The code sets
        // 32 when the composer reports a new index and 16 otherwise.
        if ((dirty and 0x30) == 0) dirty = dirty or if (composer.changed(index)) 32 else 16
        // A row is skipped only when bits 16 and 128 are set, bit 1 is clear and the composer may
        // skip.
        if ((dirty and 0x91) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The distance to the position is clamped to 0..1 and then inverted. With idx at 2.3,
            // row 2 gives 1 - 0.3 = 0.7, and row 4 gives 1 - min(1.7, 1) = 0.0.
            val proximity = 1.0f - Math.abs(index - idx.value).coerceIn(0.0f, 1.0f)
            val itemModifier = Modifier.height(rowHeight.dp).fillMaxWidth(1.0f)
            composer.startReplaceableGroup(1446029335)
            // The LayerBlock is rebuilt only when proximity changes or on first composition, so
            // rows far from the position keep reusing the block built for 0.0.
            val proximityChanged = composer.changed(proximity)
            var layerValue = composer.rememberedValue()
            if (proximityChanged || layerValue === Composer.Empty) {
                layerValue = LayerBlock(1, proximity)
                composer.updateRememberedValue(layerValue)
            }
            val layerBlock = layerValue as (GraphicsLayerScope) -> Unit
            composer.endReplaceableGroup()
            val stamp = itemModifier.graphicsLayer(layerBlock)
            val measurePolicy = BoxPolicies.measurePolicy(Alignment.Center, false)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = ComposeModifier.materializeComposerModifier(composer, stamp)
            val factory = ComposeNodeCompanion.nodeFactory
            // A box node is created on insert and reused afterwards, with its measure policy,
            // locals, key hash and modifier updated in that order.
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
            // labels must hold an entry for every index the list asks for. A shorter list throws
            // IndexOutOfBoundsException here.
            val label = labels[index]
            val fontSize = 15.sp
            val weight = TextWeights.emphasized
            // The label is drawn in the picker text colour at 15 sp with the emphasized weight,
            // before endNode closes the box.
            ButtonKit.display(label, null, ColorValue.PickerText, fontSize, weight, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                200064, 0, 131026)
            composer.endNode()
        }
    }
}
