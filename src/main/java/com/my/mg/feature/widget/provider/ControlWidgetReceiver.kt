/*
 * Connects the control widget's system broadcasts to a DonationState Glance widget, created once
 * per receiver instance.
 */
package com.my.mg.feature.widget.provider

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import app.widget.DonationState

/** 桌面宿主通过它放置和更新车控 Glance 小组件。 */
class ControlWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = DonationState()
}
