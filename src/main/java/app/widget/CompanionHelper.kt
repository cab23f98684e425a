/*
 * Tints the widget's flipper backgrounds and its three progress bars. Each setter names the view
 * method that RemoteViews should invoke on the view with the given id.
 */
package app.widget

import android.content.res.ColorStateList
import android.widget.RemoteViews
import com.my.mg.R

/**
 * RemoteViews colour-state-list setters (RemoteViews.setColorStateList, API 31) for the widget
 * views that take a tint.
 */
object CompanionHelper {
    // 翻转区域（正反两面）的背景色
    fun setTintList(views: RemoteViews, tint: ColorStateList) {
        views.setColorStateList(R.id.flipper, "setBackgroundTintList", tint)
        views.setColorStateList(R.id.contentWidgetFlipper, "setBackgroundTintList", tint)
    }

    fun setFuelBarColor(views: RemoteViews, tint: ColorStateList) {
        // The method name is looked up on that progress view, so it must match a ProgressBar tint
        // setter exactly.
        views.setColorStateList(R.id.iv_fuel_progress, "setProgressTintList", tint)
    }

    fun setBatteryBarColor(views: RemoteViews, tint: ColorStateList) {
        // Same mechanism as the fuel bar, applied to the battery progress view.
        views.setColorStateList(R.id.iv_battery_progress, "setProgressTintList", tint)
    }

    fun setPureElectricBarColor(views: RemoteViews, tint: ColorStateList) {
        // Same mechanism again, applied to the pure-electric progress view.
        views.setColorStateList(R.id.iv_electric_progress, "setProgressTintList", tint)
    }
}
