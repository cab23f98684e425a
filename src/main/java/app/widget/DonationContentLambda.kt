/*
 * Emits one of three composable bodies, chosen by kind, from a single lambda class whose three
 * untyped fields are cast to different types in each branch. Kind 0 wraps TitleBarContent in a
 * full-width, wrap-height widget column. Kind 1 builds a donation card by hand as nested box,
 * column and row layout nodes holding title text, body text, an image and two payment buttons. Any
 * other kind draws two tabs driven by pageIndex. Every branch first checks the changed flags and
 * the composer's skipping state, and kind 1 must open and close its nodes and replace groups in
 * strict nesting order.
 */
package app.widget

import android.content.Context
import app.common.CommonUi
import app.compose.image.ImageComponents
import app.compose.lambda.ComposableLambdaFactory
import app.compose.layout.Arrangements
import app.compose.layout.BoxPolicies
import app.compose.layout.ColumnPolicies
import app.compose.layout.RowPolicies
import app.compose.layout.Spacers
import app.compose.layout.WeightModifiers
import app.compose.material.ColorSchemeLocals
import app.compose.material.MaterialColors
import app.compose.material.TabComponents
import app.compose.material.TextComponents
import app.compose.measure.ContentScales
import app.compose.node.UiNodeSetters
import app.compose.resources.Painters
import app.compose.runtime.MutableIntValue
import app.compose.runtime.MutableValue
import app.compose.runtime.NodeUpdater
import app.compose.runtime.SlotDefaults
import app.compose.runtime.UiComposer
import app.compose.support.CompositionSupport
import app.compose.text.font.FontWeights
import app.compose.text.style.TextAlignment
import app.compose.ui.Alignments
import app.compose.ui.ModifierMaterializer
import app.compose.ui.ModifierRoot
import app.connection.ContextAction
import app.events.IndexActions
import app.function.ComposableLambda2
import app.glance.column.WidgetColumns
import app.glance.ext.WidgetModifiers
import app.glance.layout.HeightModifier
import app.glance.modifier.GlanceModifierRoot
import app.glance.unit.WrapDimension
import app.pages.PageController
import app.pages.actions.TabActions
import app.pages.tabs.TabLabels
import app.payment.PaymentLauncher
import app.payment.actions.LauncherAction
import app.ui.theme.MathUtils
import app.ui.theme.PanelColorPalette

/**
 * The fields are read differently for each kind. For 0, owner, state and label are an
 * ActionCallback, a PanelColorPalette and a String. For 1 they are a PaymentLauncher, a Context
 * and a click function. For any other kind they are a MutableValue, a PageController and a
 * MutableIntValue. A field of the wrong type fails with ClassCastException at its cast.
 */
class DonationContentLambda(
    val owner: Any?,
    val state: Any?,
    val label: Any?,
    val kind: Int,
) : ComposableLambda2 {
    /**
     * p1 must be the UiComposer and p2 the changed flags as a Number; every branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val it = p1 as UiComposer
        val intValue = (p2 as Number).toInt()
        when (kind) {
            0 -> {
                // Content is only emitted unless the composer may skip this group
                if ((intValue and 0x3) != 2 || !it.getSkipping()) {
                    // The column fills the width and wraps its height, and its content is
                    // TitleBarContent built from the three fields cast for kind 0.
                    WidgetColumns.column(
                        WidgetModifiers.fillMaxWidth(GlanceModifierRoot.INSTANCE).then(HeightModifier(WrapDimension.INSTANCE)),
                        1,
                        ComposableLambdaFactory.composableLambda(
                            883269948,
                            TitleBarContent(owner as ActionCallback, state as PanelColorPalette, label as String),
                            it
                        ),
                        it,
                        3072
                    )
                } else {
                    // Even when skipping, the group must be consumed so the slot table stays
                    // aligned with the previous composition.
                    it.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                // rememberedValue returns this sentinel for a slot that was never written, which
                // the remembered actions below use to detect their first composition.
                val empty = SlotDefaults.EMPTY
                // With intValue 6, 6 and 3 gives 2, so the card is skipped if the composer allows
                // it; with intValue 0 or 1 the low bits are not 2, so the card is always rebuilt.
                if ((intValue and 0x3) != 2 || !it.getSkipping()) {
                    val cardWidth = 320f
                    val modifier = ModifierRoot.INSTANCE
                    val sizedModifier = androidx.compose.foundation.layout.d_2.p(
                        androidx.compose.foundation.layout.d_2.n(modifier, cardWidth)
                    )
                    // This value is used for the panel modifier below and for three of the four
                    // arguments of the column padding call.
                    val outerPadding = 24f
                    val cardModifier = MathUtils.panelModifier(sizedModifier, outerPadding, 8f, it)
                    val launcher = owner as PaymentLauncher
                    val context = state as Context
                    val onAlipay = label as () -> Any?

                    // Box node
                    val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.TOP_START, false)
                    // The key hash, locals and materialized modifier are captured before the node
                    // is started, then written into it by the setters that follow.
                    val boxKeyHash = it.compoundKeyHash
                    val boxLocals = it.currentCompositionLocalMap()
                    val boxModifier = ModifierMaterializer.materialize(it, cardModifier)
                    val constructor = UiNodeSetters.CONSTRUCTOR
                    it.startReusableNode()
                    // inserting is true when this position has no node yet, so a node is
                    // constructed; otherwise the existing node at this slot is reused and only
                    // updated.
                    if (it.inserting) {
                        it.createNode(constructor)
                    } else {
                        it.useNode()
                    }
                    val setMeasurePolicy = UiNodeSetters.SET_MEASURE_POLICY
                    NodeUpdater.set(it, setMeasurePolicy, boxPolicy)
                    val setLocals = UiNodeSetters.SET_LOCAL_MAP
                    NodeUpdater.set(it, setLocals, boxLocals)
                    val setKeyHash = UiNodeSetters.SET_KEY_HASH
                    // The key hash setter only runs when inserting or when the remembered hash
                    // differs, while measure policy, locals and modifier go through
                    // NodeUpdater.set on every composition.
                    if (it.inserting || it.rememberedValue() != boxKeyHash) {
                        CompositionSupport.setCompositeKeyHash(boxKeyHash, it, boxKeyHash, setKeyHash)
                    }
                    val setModifier = UiNodeSetters.SET_MODIFIER
                    NodeUpdater.set(it, setModifier, boxModifier)

                    // Column node
                    val columnPadding = androidx.compose.foundation.layout.a_2.m(modifier, outerPadding, 32f, outerPadding, outerPadding)
                    val horizontalAlignment = Alignments.CENTER_HORIZONTALLY
                    // The column nests inside the box because the box node is still open at this
                    // point; it stacks children from the top and centers them horizontally.
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.TOP, horizontalAlignment, it, 48)
                    val columnKeyHash = it.compoundKeyHash
                    val columnLocals = it.currentCompositionLocalMap()
                    val columnModifier = ModifierMaterializer.materialize(it, columnPadding)
                    it.startReusableNode()
                    if (it.inserting) {
                        it.createNode(constructor)
                    } else {
                        it.useNode()
                    }
                    NodeUpdater.set(it, setMeasurePolicy, columnPolicy)
                    NodeUpdater.set(it, setLocals, columnLocals)
                    if (it.inserting || it.rememberedValue() != columnKeyHash) {
                        CompositionSupport.setCompositeKeyHash(columnKeyHash, it, columnKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(it, setModifier, columnModifier)

                    val titleSize = CommonUi.sp(20)
                    val titleWeight = FontWeights.BOLD
                    val localColors = ColorSchemeLocals.LOCAL_COLOR_SCHEME
                    // The title color comes from onSurface of the consumed color scheme, and the
                    // body text below uses onSurfaceVariant.
                    TextComponents.text(
                        "赞助支持", null, (it.consume(localColors) as MaterialColors).onSurface, titleSize, titleWeight,
                        null, 0L, null, 0L, 0, false, 0, 0, null, it, 199686, 0, 131026
                    )
                    Spacers.spacer(it, androidx.compose.foundation.layout.d_2.g(modifier, 4f))
                    val bodySize = CommonUi.sp(12)
                    TextComponents.text(
                        "如果本软件对你有帮助，欢迎请开发者媳妇儿喝杯奶茶",
                        null, (it.consume(localColors) as MaterialColors).onSurfaceVariant, bodySize, null, null, 0L,
                        TextAlignment(3), 0L, 0, false, 0, 0, null, it, 3078, 0, 130546
                    )
                    // The same gap is used above and below the image.
                    val gap = 20f
                    Spacers.spacer(it, androidx.compose.foundation.layout.d_2.g(modifier, gap))
                    // The image is drawn from a painter resource and scaled with FIT, which keeps
                    // its aspect ratio inside the modifier bounds.
                    ImageComponents.image(
                        Painters.painterResource(0x7f080143, 0, it),
                        "微信收款码",
                        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.e(modifier, 0.7f), 1.0f),
                        null,
                        ContentScales.FIT,
                        0.0f,
                        null,
                        it,
                        25008,
                        104
                    )
                    Spacers.spacer(it, androidx.compose.foundation.layout.d_2.g(modifier, gap))

                    // Row node with the two payment buttons
                    val rowModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                    // The row spaces its two children 12 apart and centers them vertically. Each
                    // button gets weight 1, so they split the row width equally.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(12f), Alignments.CENTER_VERTICALLY, it, 6)
                    val rowKeyHash = it.compoundKeyHash
                    val rowLocals = it.currentCompositionLocalMap()
                    val rowMaterialized = ModifierMaterializer.materialize(it, rowModifier)
                    it.startReusableNode()
                    if (it.inserting) {
                        it.createNode(constructor)
                    } else {
                        it.useNode()
                    }
                    NodeUpdater.set(it, setMeasurePolicy, rowPolicy)
                    NodeUpdater.set(it, setLocals, rowLocals)
                    if (it.inserting || it.rememberedValue() != rowKeyHash) {
                        CompositionSupport.setCompositeKeyHash(rowKeyHash, it, rowKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(it, setModifier, rowMaterialized)

                    val weChatWeight = WeightModifiers.weight(1.0f)
                    // The replace group gives this remember slot a fixed key, so the action keeps
                    // the same slot position.
                    it.startReplaceGroup(-382097962)
                    // The non-short-circuit or runs both checks on every composition, so each
                    // comparison records its current input for the next one.
                    val weChatChanged = it.changedInstance(launcher) or it.changedInstance(context)
                    var weChatAction = it.rememberedValue()
                    // A new LauncherAction is built and stored only on first composition or when
                    // launcher or context is a different instance. Otherwise the stored action is
                    // reused and the click lambda stays the same object.
                    if (weChatChanged || weChatAction === empty) {
                        weChatAction = LauncherAction(launcher, context, 0)
                        it.updateRememberedValue(weChatAction)
                    }
                    val onWeChatClick = weChatAction as () -> Any?
                    it.end(false)
                    android.support.v4.media.session.a_2.d(
                        "微信", onWeChatClick, weChatWeight, false, true, false, 0.0f, 0.0f, it, 24582, 488
                    )

                    val alipayWeight = WeightModifiers.weight(1.0f)
                    it.startReplaceGroup(-382004327)
                    // onAlipay is compared with changed, which uses equality, while context is
                    // compared by identity with changedInstance.
                    val alipayChanged = it.changed(onAlipay) or it.changedInstance(context)
                    var alipayAction = it.rememberedValue()
                    if (alipayChanged || alipayAction === empty) {
                        alipayAction = ContextAction(onAlipay, 4, context)
                        it.updateRememberedValue(alipayAction)
                    }
                    val onAlipayClick = alipayAction as () -> Any?
                    it.end(false)
                    android.support.v4.media.session.a_2.d(
                        "支付宝", onAlipayClick, alipayWeight, false, true, false, 0.0f, 0.0f, it, 24582, 488
                    )
                    // These three calls close the row, column and box nodes in that order.
                    // Removing or reordering any of them leaves the composer with unbalanced
                    // groups.
                    it.end(true)
                    it.end(true)
                    it.end(true)
                } else {
                    it.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val empty = SlotDefaults.EMPTY
                // These casts run before the skip test, so wrong field types fail even when the
                // group would be skipped.
                val controller = state as PageController
                val selection = owner as MutableValue
                val pageIndex = label as MutableIntValue
                if ((intValue and 0x3) != 2 || !it.getSkipping()) {
                    // Selection is read from pageIndex on each composition. Index 0 marks the
                    // first tab, index 1 the second, and any other value marks neither.
                    val firstSelected = pageIndex.getIntValue() == 0
                    it.startReplaceGroup(-573955368)
                    // The first action is rebuilt when selection changes or the controller is a
                    // different instance; pageIndex is not part of this check.
                    val firstChanged = it.changed(selection) or it.changedInstance(controller)
                    var firstAction = it.rememberedValue()
                    if (firstChanged || firstAction === empty) {
                        firstAction = TabActions(controller, pageIndex, selection, 5)
                        it.updateRememberedValue(firstAction)
                    }
                    val onFirstClick = firstAction as () -> Any?
                    it.end(false)
                    TabComponents.tab(firstSelected, onFirstClick, null, false, TabLabels.FIRST, 0L, 0L, it, 24576)

                    val secondSelected = pageIndex.getIntValue() == 1
                    it.startReplaceGroup(-573948500)
                    var secondAction = it.rememberedValue()
                    // The second action depends only on pageIndex, so it is built once while the
                    // slot is still empty and then reused on every later composition.
                    if (secondAction === empty) {
                        secondAction = IndexActions(15, pageIndex)
                        it.updateRememberedValue(secondAction)
                    }
                    val onSecondClick = secondAction as () -> Any?
                    it.end(false)
                    TabComponents.tab(secondSelected, onSecondClick, null, false, TabLabels.SECOND, 0L, 0L, it, 24624)
                } else {
                    it.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
