/*
 * Lays out a page as two blocks emitted in sequence on the same composer: a full-width padded
 * column whose content is ConnectionStatusContent, then a full-width box of fixed height filled
 * with the theme background. The box centers DonationContentLambda in kind 0, so viewModel, theme
 * and title arrive there as that kind's owner, state and label.
 */
package app.widget

import app.common.CommonUi
import app.compose.lambda.ComposableLambdaFactory
import app.compose.runtime.UiComposer
import app.bluetooth.manage.ConnectionInfo
import app.function.ComposableContentLambda
import app.glance.column.WidgetColumns
import app.glance.ext.WidgetModifiers
import app.glance.layout.HeightModifier
import app.glance.layout.PaddingDimension
import app.glance.layout.PaddingModifier
import app.glance.layout.WidgetAlignments
import app.glance.modifier.BackgroundModifier
import app.glance.modifier.GlanceModifierRoot
import app.glance.unit.DpDimension
import app.glance.unit.FixedColor
import app.ui.theme.PanelColorPalette

/**
 * showQrCode, theme, expanded and donateInfo feed the status column, while viewModel, theme and
 * title feed the box.
 */
class DonationPageColumn(
    val theme: PanelColorPalette,
    val showQrCode: Boolean,
    val expanded: Boolean,
    val donateInfo: ConnectionInfo,
    val viewModel: ActionCallback,
    val title: String,
) : ComposableContentLambda {
    /**
     * p2 must be the UiComposer on which both blocks are emitted; the call returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as UiComposer
        val root = GlanceModifierRoot.INSTANCE
        val fullWidth = WidgetModifiers.fillMaxWidth(root)
        val pad = 8f
        val startPadding = android.support.v4.media.session.a_2.a0(pad)
        val topPadding = android.support.v4.media.session.a_2.a0(pad)
        val endPadding = android.support.v4.media.session.a_2.a0(pad)
        val bottomPadding = android.support.v4.media.session.a_2.a0(pad)
        // The two zero PaddingDimension values fill the first and fourth padding slots, and the
        // four values built from pad fill the others.
        val noLeft = PaddingDimension(3, 0.0f)
        val noRight = PaddingDimension(3, 0.0f)
        val padded = fullWidth.then(PaddingModifier(noLeft, startPadding, topPadding, noRight, endPadding, bottomPadding))
        WidgetColumns.column(
            padded,
            1,
            ComposableLambdaFactory.composableLambda(
                -19861230,
                ConnectionStatusContent(showQrCode, theme, expanded, donateInfo),
                composer
            ),
            composer,
            3072
        )
        val boxBase = WidgetModifiers.fillMaxWidth(root)
        val boxHeight = DpDimension(120f)
        // The height is fixed at 120 before padding of 24 is applied, and the background modifier
        // comes last in the chain.
        val boxPadded = WidgetModifiers.padding(boxBase.then(HeightModifier(boxHeight)), 24f)
        val background = theme.background
        val p3Modifier = boxPadded.then(BackgroundModifier(FixedColor(background)))
        // Kind 0 casts viewModel to ActionCallback, theme to PanelColorPalette and title to
        // String, which matches the types passed here.
        val content = ComposableLambdaFactory.composableLambda(
            1782083288,
            DonationContentLambda(viewModel, theme, title, 0),
            composer
        )
        CommonUi.box(p3Modifier, WidgetAlignments.CENTER, content, composer, 384, 0)
        return Unit
    }
}
