package com.my.mg.feature.widget.provider

import android.appwidget.AppWidgetProvider

/**
 * 续航版小组件（简化布局，仅保留核心续航信息）。
 * 桌面先显示 provider 的初始布局。
 */
class SmallWidget : AppWidgetProvider()
