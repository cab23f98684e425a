/*
 * Draws one round widget button with its caption underneath, and picks which Glance callback a tap
 * runs. Clicks go to the ignore callback when an item is selected, to the trunk confirmation
 * callback when the trunk is open, and otherwise to the control callback. The last two receive the
 * device id under the action key. The icon and enabled look are drawn by ButtonIconContent.
 */
package app.widget

import app.ui.theme.PanelColorPalette
import com.my.mg.feature.widget.provider.ControlWidgetActionCallback
import com.my.mg.feature.widget.provider.IgnoreActionCallback
import com.my.mg.feature.widget.provider.TrunkConfirmCallback
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

/**
 * A null deviceId is sent as an empty string by orEmpty, so the callbacks always find a String
 * under the action key.
 */
@Composable
internal fun ActionButtonRow(theme: PanelColorPalette, selectedId: String?, trunkOpen: Boolean, deviceId: String?, label: String, enabled: Boolean, iconRes: Int) {
    // A corner radius of 28dp is half of the 56dp height, so the ends of the button are fully
    // rounded.
    val modifier = GlanceModifier.height(56.dp).cornerRadius(28.dp).background(ColorProvider(theme.buttonBg))
    // A non-null selectedId makes the button ignore clicks.
    val action = if (selectedId != null) actionRunCallback(IgnoreActionCallback::class.java, actionParametersOf())
        else if (trunkOpen) actionRunCallback(TrunkConfirmCallback::class.java, actionParametersOf(WidgetKeys.actionKey to deviceId.orEmpty()))
        else actionRunCallback(ControlWidgetActionCallback::class.java, actionParametersOf(WidgetKeys.actionKey to deviceId.orEmpty()))
    // The whole box is the tap target. The label is passed to the icon content and also drawn
    // again as text below.
    Box(modifier.clickable(action), Alignment.Center) { ButtonIconContent(enabled, theme, iconRes, label) }
    Spacer(GlanceModifier.height(8.dp))
    Text(label, style = TextStyle(ColorProvider(Color.White.copy(alpha = 0.9f)), 12.sp, textAlign = TextAlign.Center))
}
