/*
 * Fills a vehicle widget's RemoteViews from one vehicle snapshot. The layout resource passed in
 * (ultra, horizontal, plus or overview) decides which view ids are touched and how text is shaped.
 * renderVehicleWidget first formats the update time and stores it in the time settings. It then
 * derives ranges, percentages and open/closed flags, and binds fuel, battery, charging, voltage,
 * lock, temperature, tyre, door, window, light and address views in that order. Missing numeric
 * fields fall back to zero, and a missing state part skips the state-driven views.
 * bindTyrePressure turns one raw tyre reading into colored "x.x Bar" text and serves both the
 * plus/overview tyre ids and the generic ones.
 */
package app.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RemoteViews
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.sync.SettingsStringWriter
import app.ui.viewmodel.PanelRenderer
import com.my.mg.R
import com.my.mg.feature.vehicle.data.model.WidgetContextData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stateless renderer: every call works only on the RemoteViews it is given, so the caller owns
 * pushing those views to the widget host afterwards.
 */
object VehicleWidgetRenderer {
    /**
     * layoutRes must be the layout the views were inflated from; only the ultra, horizontal, plus
     * and overview layouts get layout-specific bindings, and any other value still receives the
     * shared bindings.
     */
    suspend fun renderVehicleWidget(
        context: Context,
        views: RemoteViews,
        contextData: WidgetContextData,
        layoutRes: Int
    ) {
        // With no vehicle data the method returns before touching anything, so the views keep
        // whatever the layout or an earlier render put there, including the old update time.
        val vehicleData = contextData.vehicleData ?: return
        val vehicleValue = vehicleData.data?.vehicle_value
        val vehicleState = vehicleData.data?.vehicle_state
        // The value is treated as epoch milliseconds; when absent, "now" is used, so the label
        // then always takes the same-day HH:mm form.
        val updateTimeMillis = vehicleData.data?.update_time ?: System.currentTimeMillis()
        val updateDate = Date(updateTimeMillis)
        val today = Date()
        // Both dates are formatted as yyyyMMdd in the default time zone and compared as strings,
        // which is a calendar-day comparison rather than a 24-hour window.
        val todayStr = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(today)
        val updateDateStr = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(updateDate)
        // Example: an update at 09:05 today shows "09:05", while one from an earlier day shows
        // "03-14 09:05" style month-day plus time.
        val timeFormat = if (updateDateStr == todayStr) {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        } else {
            SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
        }
        // The ultra layout puts the time before the update word, and the other layouts put it
        // after; the chosen string is both displayed and stored.
        val formattedTime = if (layoutRes == R.layout.widget_vehicle_info_ultra) {
            "${timeFormat.format(updateDate)}  更新"
        } else {
            "更新于${timeFormat.format(updateDate)}"
        }
        views.setTextViewText(R.id.iv_update_time, formattedTime)
        // 写最新更新时间到配置表
        val appDeps = ConfigRepository.PreferencesFactory.getInstance(context)
        // The displayed label itself is written into the time settings store, so whatever reads it
        // gets the layout-specific wording, not a raw timestamp.
        appDeps.timeSettings.store.edit(SettingsStringWriter(formattedTime, null, 5))

        // 3. Derived Values & Helpers
        val fuelPercent = vehicleValue?.fuel_level_prc ?: 0
        val fuelRange = vehicleValue?.fuel_range ?: 0
        val batteryRange = vehicleValue?.battery_pack_range ?: 0
        // battery_pack_prc is in tenths of a percent: 856 gives batteryPercent 85 for text,
        // progress and thresholds, and 85.6 for the panel calculation.
        val batteryPercentFull = vehicleValue?.battery_pack_prc ?: 0
        val batteryPercent = batteryPercentFull / 10
        val batteryPercentDecimal = batteryPercentFull / 10.0
        val chargingTime = vehicleValue?.chrgng_rmnng_time ?: 0
        val chargeStatus = vehicleValue?.charge_status ?: 0
        val odometer = vehicleValue?.odometer ?: 0
        // Only the text of the built panel is used. The capacities are read as strings defaulting
        // to "0.0", and an unparseable string becomes 0.0. An empty result suppresses the range
        // suffix in ultra and hides the range views in horizontal.
        val calculatedTotalRange = PanelRenderer.buildPanel(
            fuelRange = fuelRange.toDouble(),
            fuelCapacity = (appDeps.controlSettings.store.readValue(PreferenceKeys.carFuelCapacityKey, "0.0") as String).toDoubleOrNull() ?: 0.0,
            fuelLevelPercent = fuelPercent,
            batteryRange = batteryRange.toDouble(),
            batteryCapacity = (appDeps.controlSettings.store.readValue(PreferenceKeys.carBatteryCapacityKey, "0.0") as String).toDoubleOrNull() ?: 0.0,
            batteryPercent = batteryPercentDecimal
        ).text

        // 4. Odometer & Total Range
        if (layoutRes == R.layout.widget_vehicle_info_ultra) {
            // Example: odometer 12345 and panel text "520km" render "总里程: 12345km / 520km"; with
            // empty panel text only "总里程: 12345km".
            val odometerPrefix = if (calculatedTotalRange != "") " / $calculatedTotalRange" else ""
            views.setTextViewText(R.id.iv_total_range, "总里程: $odometer" + "km$odometerPrefix")
        } else if (layoutRes == R.layout.widget_vehicle_info_horizonal) {
            views.setTextViewText(R.id.iv_total_range, "$odometer" + "km")
            // The icon and the text view share the same empty-text condition, so the vehicle icon
            // never shows without a range next to it.
            views.setViewVisibility(R.id.iv_small_vehicle_icon, if (calculatedTotalRange == "") View.GONE else View.VISIBLE)
            views.setViewVisibility(R.id.iv_battery_icon, if (calculatedTotalRange == "") View.GONE else View.VISIBLE)
            views.setTextViewText(R.id.iv_battery_icon, calculatedTotalRange)
        }

        // 5. Visibility Logic (Hide/Show Fuel/Battery/Charge Sections)
        val isHNEV = fuelRange > 0 && fuelPercent > 0
        // isEV compares the integer percent, so a raw battery_pack_prc below 10 counts as 0 and
        // hides the battery section even when range is positive.
        val isEV = batteryRange > 0 && batteryPercent > 0
        // Charging is shown for any positive status except 1009; zero and negative values hide it.
        val isHNEVCharging = chargeStatus != 1009 && chargeStatus > 0

        views.setViewVisibility(R.id.combo_fuel, if (isHNEV) View.VISIBLE else View.GONE)
        views.setViewVisibility(R.id.combo_battery, if (isEV) View.VISIBLE else View.GONE)
        views.setViewVisibility(R.id.combo_charge, if (isHNEVCharging) View.VISIBLE else View.GONE)

        // 6. Data Binding (Fuel & Battery & Charge)
        if (isHNEV) {
            views.setTextViewText(R.id.iv_fuel_range, "$fuelRange")
            // The text size is only ever reduced here, never reset, when the range reaches four
            // digits or the tank is full.
            if (fuelRange > 999 || fuelPercent == 100) {
                views.setTextViewTextSize(R.id.iv_fuel_range, android.util.TypedValue.COMPLEX_UNIT_SP, 17f)
                views.setTextViewTextSize(R.id.iv_fuel_percent, android.util.TypedValue.COMPLEX_UNIT_SP, 17f)
            }
            views.setTextViewText(R.id.iv_fuel_percent, "$fuelPercent")
            views.setProgressBar(R.id.iv_fuel_progress, 100, fuelPercent, false)
            // Fuel bar color precedence: below 20% is always warning; otherwise a car that also
            // has an EV section uses the cool color, and a fuel-only car uses normal.
            val colorRes = if (fuelPercent < 20) R.color.widget_warning else if (isEV) R.color.widget_cool else R.color.widget_normal
            CompanionHelper.setFuelBarColor(views, ColorStateList.valueOf(context.getColor(colorRes)))
        }

        if (isEV) {
            views.setTextViewText(R.id.iv_battery_range, "$batteryRange")
            if (batteryRange > 999 || batteryPercent == 100) {
                views.setTextViewTextSize(R.id.iv_battery_range, android.util.TypedValue.COMPLEX_UNIT_SP, 17f)
                views.setTextViewTextSize(R.id.iv_battery_percent, android.util.TypedValue.COMPLEX_UNIT_SP, 17f)
            }
            views.setTextViewText(R.id.iv_battery_percent, "$batteryPercent")
            views.setProgressBar(R.id.iv_battery_progress, 100, batteryPercent, false)
            // The battery bar uses the same 20% warning threshold as fuel but has no cool color
            // case.
            val colorRes = if (batteryPercent < 20) R.color.widget_warning else R.color.widget_normal
            CompanionHelper.setBatteryBarColor(views, ColorStateList.valueOf(context.getColor(colorRes)))
        }

        if (isHNEVCharging) {
            // Status 1002 shows the full-charge text regardless of chargingTime; other statuses
            // format the remaining minutes.
            val chargingText = if (chargeStatus == 1002) {
                "已充满"
            } else {
                // Example: chargingTime 135 gives 2 hours and 15 minutes, shown as "2小时15分钟".
                // Exact hours drop the minutes part, and 0 falls back to the in-progress text.
                val hours = chargingTime / 60
                val minutes = chargingTime % 60
                when {
                    hours > 0 && minutes > 0 -> "$hours" + "小时${minutes}分钟"
                    hours > 0 -> "$hours" + "小时"
                    minutes > 0 -> "${minutes}分钟"
                    else -> "充电中..."
                }
            }
            views.setTextViewText(R.id.iv_charge_time, chargingText)
            views.setTextColor(R.id.iv_charge_time, context.getColor(R.color.widget_normal))
        }


        // 8. Battery Voltage / Status Binding
        val voltageInt = vehicleValue?.vehicle_battery ?: 0
        val voltageStatusInt = vehicleValue?.vehicle_battery_prc ?: 0
        // vehicle_battery_prc is also in tenths, so 905 shows as 90%.
        val voltageStatus = voltageStatusInt / 10
        // The raw voltage scale depends on magnitude: 1265 (>999) becomes 12.65 and prints "12.7",
        // while 126 becomes 12.6.
        val vehicleBattery = if (voltageInt > 999) voltageInt / 100.0 else voltageInt / 10.0
        val vehicleBatteryStr = "%.1f".format(vehicleBattery)
        val batteryText = "电瓶: " + voltageStatus + "%" + " 电压: " + vehicleBatteryStr + "V"
        val batterySpannable = SpannableString(batteryText)
        // Color span logic for low voltage
        if (vehicleBattery < 11.0) {
            // The span covers the first occurrence of the voltage string in the text; the
            // highlight is skipped if it is not found.
            val start = batteryText.indexOf(vehicleBatteryStr)
            if (start != -1) {
                val warningColor = context.getColor(R.color.widget_warning)
                batterySpannable.setSpan(ForegroundColorSpan(warningColor), start, start + vehicleBatteryStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // A missing state part counts as unlocked.
        val isLocked = vehicleState?.lock == true


        // 7. Layout Specifics
        if (layoutRes == R.layout.widget_vehicle_info_ultra) {
            // Only the ultra layout receives the spannable with the low-voltage highlight; the
            // other layouts get plain strings.
            views.setTextViewText(R.id.iv_vehicle_battery, batterySpannable)
        } else if (layoutRes == R.layout.widget_vehicle_info_horizonal) {
            views.setTextViewText(R.id.iv_h_voltage_status, "$voltageStatus" + "%")
            views.setTextViewText(R.id.iv_h_voltage, "$vehicleBatteryStr" + "V")
        } else if (layoutRes == R.layout.widget_vehicle_info_plus || layoutRes == R.layout.widget_vehicle_overview) {

            // The combined figure is a plain sum of the two raw ranges, independent of the panel
            // calculation used elsewhere.
            views.setTextViewText(R.id.iv_battery_fuel_range, "${batteryRange + fuelRange}")
            views.setTextViewText(R.id.iv_total_range, "$odometer" + "km")
            views.setTextViewText(R.id.iv_h_voltage, "$vehicleBatteryStr" + "V")
            val lockColor = if (isLocked) R.color.widget_normal else R.color.widget_warning
            val lockStr = if (isLocked) "已锁" else "未锁"
            if (layoutRes == R.layout.widget_vehicle_info_plus) {
                views.setTextViewText(R.id.iv_p_lock, lockStr)
                views.setTextColor(R.id.iv_p_lock, context.getColor(lockColor))
            } else {
                // The lock icon and its tint come from the same isLocked flag as the text, so
                // locked shows the normal color and unlocked shows the warning color.
                views.setImageViewResource(R.id.iv_p_lock_icon, if (isLocked) R.drawable.ic_action_unlock else R.drawable.ic_action_lock)
                views.setInt(R.id.iv_p_lock_icon, "setColorFilter", context.getColor(lockColor))
                views.setTextViewText(R.id.iv_p_lock_cn, lockStr)
                views.setTextColor(R.id.iv_p_lock_cn, context.getColor(lockColor))
            }

            // The let block yields null when there is no state, and "== true" turns that into
            // false, so a missing state reads as all closed.
            val isWindowOpen = vehicleState?.let { it.driver_window || it.passenger_window || it.rear_left_window || it.rear_right_window || it.sunroof } == true
            val isWindowClosed = !isWindowOpen
            val isDoorOpen = vehicleState?.let { it.driver_door || it.passenger_door || it.rear_left_door || it.rear_right_door || it.bonnet || it.boot } == true
            val isDoorClosed = !isDoorOpen
            // One combined label covers doors and windows: any open door, bonnet, boot, window or
            // sunroof switches it to the open text in the warning color.
            val canDoorColor = isWindowClosed && isDoorClosed
            val doorColor = if (canDoorColor) R.color.widget_normal else R.color.widget_warning
            val doorStr = if (canDoorColor) "门窗关" else "门窗开"
            if (layoutRes == R.layout.widget_vehicle_info_plus) {
                views.setTextViewText(R.id.iv_p_windows, doorStr)
                views.setTextColor(R.id.iv_p_windows, context.getColor(doorColor))
            } else {
                // The overview icon picks its drawable from the windows alone, while its tint and
                // label also reflect the doors.
                views.setImageViewResource(R.id.iv_p_windows_icon, if (isWindowClosed) R.drawable.ic_action_windows_closed else R.drawable.ic_action_windows_open)
                views.setInt(R.id.iv_p_windows_icon, "setColorFilter", context.getColor(doorColor))
                views.setTextViewText(R.id.iv_p_windows_cn, doorStr)
                views.setTextColor(R.id.iv_p_windows_cn, context.getColor(doorColor))
            }

            if (layoutRes == R.layout.widget_vehicle_info_plus) {
                views.setTextViewText(R.id.iv_h_battery_range, "$batteryRange")
                views.setTextViewText(R.id.iv_h_fuel_range, "$fuelRange")
            } else {
                val batteryColor = if (batteryPercent < 20) R.color.widget_warning else R.color.widget_normal
                views.setProgressBar(R.id.iv_electric_progress, 100, batteryPercent, false)
                CompanionHelper.setPureElectricBarColor(views, ColorStateList.valueOf(context.getColor(batteryColor)))
                // Example: 85%, 320km battery and 60%, 400km fuel render "85% 纯电 320km" and "60%
                // 燃油 400km".
                views.setTextViewText(R.id.iv_battery_ready_range, "${batteryPercent}% 纯电 ${batteryRange}km")
                views.setTextViewText(R.id.iv_hybrid_ready_range, "${fuelPercent}% 燃油 ${fuelRange}km")
            }



            // These plus/overview-specific tyre ids use the same formatting and thresholds as the
            // generic tyre ids bound later.
            bindTyrePressure(context, views, vehicleValue?.front_left_tyre_pressure, R.id.iv_p_front_left_t_p)
            bindTyrePressure(context, views, vehicleValue?.front_right_tyre_pressure, R.id.iv_p_front_right_t_p)
            bindTyrePressure(context, views, vehicleValue?.rear_left_tyre_pressure, R.id.iv_p_rear_left_t_p)
            bindTyrePressure(context, views, vehicleValue?.rear_right_tyre_pressure, R.id.iv_p_rear_right_t_p)

        }

        // Lock Icon/Text
        if (layoutRes == R.layout.widget_vehicle_info_ultra) {
            // The ultra layout shows lock state as colored text, while the horizontal layout only
            // swaps an icon.
            views.setTextViewText(R.id.iv_car_lock, if (isLocked) "已上锁" else "未上锁")
            views.setTextColor(R.id.iv_car_lock, context.getColor(if (isLocked) R.color.widget_normal else R.color.widget_warning))
        } else if (layoutRes == R.layout.widget_vehicle_info_horizonal) {
            views.setImageViewResource(R.id.iv_car_lock, if (isLocked) R.drawable.ic_action_unlock else R.drawable.ic_action_lock)
        }

        // 9. Temp Binding
        val temp = vehicleValue?.interior_temperature ?: 0.0
        // A missing temperature shows as 0.0°C. Anything up to and including 27.0 is normal; 27.1
        // and above use the warning color and, in horizontal, the warm icon.
        views.setTextViewText(R.id.iv_car_temp, "%.1f°C".format(temp))
        val tempColor = if (temp <= 27.0) R.color.widget_normal else R.color.widget_warning
        views.setTextColor(R.id.iv_car_temp, context.getColor(tempColor))
        if (layoutRes == R.layout.widget_vehicle_info_horizonal) {
            views.setImageViewResource(R.id.iv_temp_icon, if (temp <= 27.0) R.drawable.ic_action_temp_low else R.drawable.ic_action_temp)
        }

        // Tyre Pressure
        bindTyrePressure(context, views, vehicleValue?.front_left_tyre_pressure, R.id.iv_front_left_tyre_pressure)
        // These generic tyre ids are bound for every layout, including plus and overview, which
        // also got their own ids above.
        bindTyrePressure(context, views, vehicleValue?.front_right_tyre_pressure, R.id.iv_front_right_tyre_pressure)
        bindTyrePressure(context, views, vehicleValue?.rear_left_tyre_pressure, R.id.iv_rear_left_tyre_pressure)
        bindTyrePressure(context, views, vehicleValue?.rear_right_tyre_pressure, R.id.iv_rear_right_tyre_pressure)

        // 11. State Binding (Car Layout)
        vehicleState?.let { state ->
            val isWindowClosed = !(state.driver_window || state.passenger_window || state.rear_left_window || state.rear_right_window || state.sunroof)
            // Ultra and horizontal recompute window and door flags here from the non-null state,
            // separately from the plus/overview flags above.
            if (layoutRes == R.layout.widget_vehicle_info_ultra) {
                views.setTextViewText(R.id.iv_window, if (isWindowClosed) "已关闭" else "未关闭")
                views.setTextColor(R.id.iv_window, context.getColor(if (isWindowClosed) R.color.widget_normal else R.color.widget_warning))
            } else if (layoutRes == R.layout.widget_vehicle_info_horizonal) {
                views.setImageViewResource(R.id.iv_window, if (isWindowClosed) R.drawable.ic_action_windows_closed else R.drawable.ic_action_windows_open)
            }

            val isDoorClosed = !(state.driver_door || state.passenger_door || state.rear_left_door || state.rear_right_door || state.bonnet || state.boot)
            if (layoutRes == R.layout.widget_vehicle_info_ultra) {
                views.setTextViewText(R.id.iv_door_state, if (isDoorClosed) "已关闭" else "未关闭")
                views.setTextColor(R.id.iv_door_state, context.getColor(if (isDoorClosed) R.color.widget_normal else R.color.widget_warning))
            } else if (layoutRes == R.layout.widget_vehicle_info_horizonal) {
                views.setImageViewResource(R.id.iv_door_state, if (isDoorClosed) R.drawable.ic_door else R.drawable.ic_door_open)
            }

            // A missing tyre reading becomes 0 here, unlike bindTyrePressure, which shows a dash
            // for null.
            val tirePairs = listOf(
                "FL" to (vehicleValue?.front_left_tyre_pressure ?: 0),
                "FR" to (vehicleValue?.front_right_tyre_pressure ?: 0),
                "RL" to (vehicleValue?.rear_left_tyre_pressure ?: 0),
                "RR" to (vehicleValue?.rear_right_tyre_pressure ?: 0)
            )

            // Each raw value is scaled to bar (240 becomes 2.4). getValue cannot fail because the
            // four keys are fixed just above.
            val pressures = tirePairs.associate { (pos, p) -> pos to (p / 100.0) }

            // Set tire pressure gauges
            NormalTyreGaugeBinder.bind(views, R.id.iv_g_front_left, R.id.iv_g_front_left_progress, pressures.getValue("FL"))
            NormalTyreGaugeBinder.bind(views, R.id.iv_g_front_right, R.id.iv_g_front_right_progress, pressures.getValue("FR"))
            NormalTyreGaugeBinder.bind(views, R.id.iv_g_rear_left, R.id.iv_g_rear_left_progress, pressures.getValue("RL"))
            NormalTyreGaugeBinder.bind(views, R.id.iv_g_rear_right, R.id.iv_g_rear_right_progress, pressures.getValue("RR"))

            // Door Binding
            val doors = listOf(
                state.driver_door to listOf(R.id.iv_door_nearby_driver, R.id.iv_door_nearby_driver_car, R.id.iv_door_nearby_driver_progress),
                state.passenger_door to listOf(R.id.iv_door_nearby_passenger, R.id.iv_door_nearby_passenger_car, R.id.iv_door_nearby_passenger_progress),
                state.rear_left_door to listOf(R.id.iv_door_nearby_rl, R.id.iv_door_nearby_rl_car, R.id.iv_door_nearby_rl_progress),
                state.rear_right_door to listOf(R.id.iv_door_nearby_rr, R.id.iv_door_nearby_rr_car, R.id.iv_door_nearby_rr_progress)
            )
            // Each open door shows all three of its overlay views, and a closed door hides all
            // three.
            doors.forEach { (isOpen, ids) ->
                ids.forEach { id ->
                    views.setViewVisibility(id, if (isOpen) View.VISIBLE else View.GONE)
                }
            }

            // Window Visibility
            views.setViewVisibility(R.id.iv_window_v_d, if (state.driver_window) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_window_v_p, if (state.passenger_window) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_window_v_rl, if (state.rear_left_window) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_window_v_rr, if (state.rear_right_window) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_window_v_s, if (state.sunroof) View.VISIBLE else View.GONE)

            views.setViewVisibility(R.id.iv_window_v_d_progress, if (state.driver_window) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_window_v_p_progress, if (state.passenger_window) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_window_v_rl_progress, if (state.rear_left_window) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_window_v_rr_progress, if (state.rear_right_window) View.VISIBLE else View.GONE)

            // The sunroof gets the same overlay and progress pair as the side windows.
            views.setViewVisibility(R.id.iv_window_v_s_progress, if (state.sunroof) View.VISIBLE else View.GONE)

            // Bonnet & Boot
            views.setViewVisibility(R.id.iv_f_car_door_open, if (state.bonnet) View.VISIBLE else View.GONE)
            // Bonnet and boot each toggle a flat and a 3D overlay together.
            views.setViewVisibility(R.id.iv_f_car_door_open_3d, if (state.bonnet) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_r_car_door_open, if (state.boot) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_r_car_door_open_3d, if (state.boot) View.VISIBLE else View.GONE)

            // Light
            val isLightOpen = state.light || state.main_beam
            // The general light view shows when either light is on. The low, high and both views
            // are set independently, so with both lights on all four are visible at once.
            views.setViewVisibility(R.id.iv_vehicle_light, if (isLightOpen) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_vehicle_light_low, if (state.light) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_vehicle_light_high, if (state.main_beam) View.VISIBLE else View.GONE)
            views.setViewVisibility(R.id.iv_vehicle_light_both, if (state.light && state.main_beam) View.VISIBLE else View.GONE)
        }
        val address = contextData.address
        // A null or empty address adds no text action, leaving the view's existing text in place.
        if (!address.isNullOrEmpty()) {
            views.setTextViewText(R.id.iv_car_address, address)
        }
    }

    /**
     * Exposed as a static method so non-Kotlin callers can use it. It formats one raw tyre value,
     * in hundredths of a bar, into a view.
     */
    @JvmStatic
    fun bindTyrePressure(context: Context, views: RemoteViews, rawValue: Int?, viewId: Int) {
        // A missing reading shows a dash in the warning color for the whole text, with no span.
        if (rawValue == null) {
            views.setTextViewText(viewId, "- Bar")
            views.setTextColor(viewId, context.getColor(R.color.widget_warning))
            return
        }
        // Example: 250 becomes "2.5 Bar"; the number is formatted with the default locale, so the
        // decimal separator can vary.
        val pressuringBar = "%.1f".format(rawValue / 100.0) + " Bar"
        val spannable = SpannableString(pressuringBar)

        // 2. 判断是否需要预警
        // 注意：这里用 rawValue 判断最准确，避免字符串解析带来的误差
        // 轮胎阈值
        val isWarning = rawValue < 200 || rawValue > 380

        val colorRes = if (isWarning) {
            R.color.widget_warning
        } else {
            R.color.widget_normal

        }
        // The same format call as above is repeated to get the length of the numeric part, so only
        // the number is colored and " Bar" keeps the view's own color.
        val barlen = "%.1f".format(rawValue / 100.0).length
        val color = context.getColor(colorRes)
        spannable.setSpan(ForegroundColorSpan(color), 0, barlen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        views.setTextViewText(viewId, spannable)
    }
}
