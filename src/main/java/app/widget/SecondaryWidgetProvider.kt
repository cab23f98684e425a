package app.widget

import com.my.mg.feature.widget.provider.MGWidget

/**
 * 与 MGWidget 同一套小组件（WidgetUpdater 绘制、同样的按钮广播），只是布局不同。
 */
class SecondaryWidgetProvider : MGWidget()
