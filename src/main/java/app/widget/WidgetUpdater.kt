/*
 * Renders the app's home-screen widgets through RemoteViews. updateWidget builds the full view set
 * for one widget id in a fixed sequence: it picks the flip face from MGWidget.flipStates and fills
 * text and icons from ConfigRepository. It then binds every click to a PendingIntent, loads the
 * car image and applies theme colours. Last, it fills line3 from either VehicleWidgetRenderer or
 * the stored last-update time, then pushes the result. applyThemeColors and applyFontSizes only
 * add actions to the RemoteViews passed in, so they take effect only when the caller pushes those
 * views.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.graphics.toColorInt
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.R
import com.my.mg.feature.vehicle.data.model.WidgetContextData
import com.my.mg.feature.widget.provider.MGWidget
import com.my.mg.feature.widget.provider.BleState
import com.my.mg.feature.widget.provider.MGWidgetIcon
import com.my.mg.platform.worker.ImageWorker
import com.my.mg.subsystem.control.ControlActivity
import logging.AppLogger

/**
 * Builds one RemoteViews per call and pushes it whole with updateAppWidget, so every view state
 * and click target has to be set again here each time. restoreWidgetUi and updateAllWidgets are the
 * exceptions: they use partial updates.
 */
object WidgetUpdater {
    /**
     * Suspends while the car image loads, and the widget keeps its previous look until the final
     * push. Returns without any update when the manager has no provider info for the id.
     */
    suspend fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        contextData: WidgetContextData
    ) {
        log("updateWidgetSynchronously called for ID: $appWidgetId")
        val info = appWidgetManager.getAppWidgetInfo(appWidgetId) ?: run {
            log("ProviderInfo is null for ID: $appWidgetId, skip.")
            return
        }
        // initialLayout tells which layout variant this widget uses; every later branch keys off
        // this id.
        val layoutId = info.initialLayout
        val views = RemoteViews(context.packageName, layoutId)
        // A missing entry counts as face 0. Face 0 shows flipper and hides contentWidgetFlipper;
        // any other value, such as 1, does the opposite.
        val state = MGWidget.flipStates[appWidgetId] ?: 0

        // layout_preview3 and layout_preview4 skip the face switch. The try lets the rest of the
        // update go on if setting these visibilities throws.
        if (layoutId != R.layout.layout_preview3 && layoutId != R.layout.layout_preview4) {
            try {
                if (state == 0) {
                    views.setViewVisibility(R.id.flipper, View.VISIBLE)
                    views.setViewVisibility(R.id.contentWidgetFlipper, View.GONE)
                } else {
                    views.setViewVisibility(R.id.flipper, View.GONE)
                    views.setViewVisibility(R.id.contentWidgetFlipper, View.VISIBLE)
                }
            } catch (e: Exception) { }
        }

        // 获取配置 (从 ConfigRepository)
        val repo = ConfigRepository.PreferencesFactory.get(context)
        // 获取 DataStore 实例
        val prefs = repo.appSettings

        // A car name, when set, is shown in place of the stored car model.
        views.setTextViewText(
            R.id.line1,
            repo.getCarName().ifEmpty { prefs.getString(PreferenceKeys.carModelKey, "") }
        )
        views.setTextViewText(
            R.id.line2,
            prefs.getString(PreferenceKeys.plateNumberKey, "")
        )

        // The car image, the light button and font sizes are set only for layouts other than
        // preview3 and preview4.
        if (layoutId != R.layout.layout_preview3 && layoutId != R.layout.layout_preview4) {
            views.setImageViewResource(R.id.carImage, R.drawable.car)
            // The light button shows only while the digital key is enabled. INVISIBLE, unlike
            // GONE, keeps its space in the layout, so neighbouring views do not shift.
            views.setViewVisibility(
                R.id.lightBtn,
                if (repo.isDigitalKeyEnabled()) View.VISIBLE else View.INVISIBLE
            )

            // The same isServiceRunningKey flag that picks this icon also picks the light button's
            // click action below. While the service runs, the button shows the "off" icon and its
            // click sends ACTION_BLUEBOOTH_OFF.
            if (repo.controlConfig.getBoolean(PreferenceKeys.isServiceRunningKey, false)) {
                views.setImageViewResource(
                    R.id.lightBtn,
                    R.drawable.icon_widget_bluetooth_off
                )
            } else {
                views.setImageViewResource(R.id.lightBtn, R.drawable.icon_widget_bluetooth)
            }
            // applyFontSizes throws IllegalStateException when ConfigRepository.instance is null,
            // which aborts this whole update before anything is pushed.
            applyFontSizes(views, layoutId)
        }

        // Click Intents
        val manager = AppWidgetManager.getInstance(context)
        // The provider is looked up so each click broadcast goes to the receiver that owns this
        // widget (MGWidget or MGWidgetIcon). With no info found, the broadcasts go to MGWidget.
        val providerInfo = manager.getAppWidgetInfo(appWidgetId)
        val realProvider = providerInfo?.provider
            ?: ComponentName(context, MGWidget::class.java) // Fallback

        // This can be null when the package has no launcher activity. In that case the car image
        // gets no click, and neither does line1 on layouts other than preview1 and preview2.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // NEW_TASK lets the activity start from a non-activity context. CLEAR_TOP brings an
        // already running launcher activity to the front and closes anything stacked above it.
        launchIntent?.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        if (launchIntent != null) {
            // Request codes are appWidgetId plus a fixed offset per action, which keeps one
            // widget's PendingIntents apart. For widget 7 they are 107 refresh, 117 Bluetooth, 127
            // light, 207 flip, 507 launch and 1007 control. FLAG_UPDATE_CURRENT makes an existing
            // matching PendingIntent take the new intent's extras.
            views.setOnClickPendingIntent(
                R.id.carImage,
                PendingIntent.getActivity(
                    context,
                    appWidgetId + 500,
                    launchIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }

        val intentUpdate = Intent().apply {
            component = realProvider
            action = "com.my.mg.ACTION_REFRESH"
        }
        val pendingUpdate = PendingIntent.getBroadcast(
            context,
            appWidgetId + 100,
            intentUpdate,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Every layout binds line3 to the refresh broadcast; only layout_preview2 also binds
        // refreshIcon.
        if (layoutId == R.layout.layout_preview1) {
            views.setOnClickPendingIntent(R.id.line3, pendingUpdate)
        } else if (layoutId == R.layout.layout_preview2) {
            views.setOnClickPendingIntent(R.id.refreshIcon, pendingUpdate)
            views.setOnClickPendingIntent(R.id.line3, pendingUpdate)
        } else {
            views.setOnClickPendingIntent(R.id.line3, pendingUpdate)
        }

        val intentBT = Intent().apply {
            component = realProvider
            action = "ACTION_BLUEBOOTH"
        }
        views.setOnClickPendingIntent(
            R.id.btnBluetooth,
            PendingIntent.getBroadcast(
                context,
                appWidgetId + 110,
                intentBT,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        // The flag is read once per build, so the light button keeps the action chosen here until
        // the next full update. updateAllWidgets changes only its icon, not this click target.
        val configRepo = ConfigRepository.PreferencesFactory.get(context)
        val isServiceRunning = configRepo.controlConfig.getBoolean(PreferenceKeys.isServiceRunningKey, false)
        val intentBTLight = Intent().apply {
            component = realProvider
            action =
                if (isServiceRunning) "ACTION_BLUEBOOTH_OFF" else "ACTION_BLUEBOOTH_ON"
        }
        views.setOnClickPendingIntent(
            R.id.lightBtn, PendingIntent.getBroadcast(
                context,
                appWidgetId + 120,
                intentBTLight,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        // The widget id travels as an extra so the receiver of the flip broadcast can tell which
        // widget was tapped.
        val intentFlip = Intent().apply {
            component = realProvider
            action = "ACTION_WIDGET_FLIP"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }
        views.setOnClickPendingIntent(
            R.id.rightBtn, PendingIntent.getBroadcast(
                context,
                appWidgetId + 200,
                intentFlip,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        // Top Text Click
        if (layoutId == R.layout.layout_preview1 || layoutId == R.layout.layout_preview2) {
            // Only layout_preview1 and layout_preview2 open ControlActivity from the title,
            // passing the widget id. Other layouts open the launcher activity with the same
            // request code and intent as the car image, so both clicks resolve to one
            // PendingIntent.
            val intentControl = Intent(context, ControlActivity::class.java)
            intentControl.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            views.setOnClickPendingIntent(
                R.id.line1,
                PendingIntent.getActivity(
                    context,
                    appWidgetId + 1000,
                    intentControl,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        } else {
            // Default Open App
            if (launchIntent != null) {
                views.setOnClickPendingIntent(
                    R.id.line1, PendingIntent.getActivity(
                        context,
                        appWidgetId + 500,
                        launchIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
        }

        // A failed image load is logged and the update goes on. The widget is then pushed with
        // whatever image the views already hold, which is R.drawable.car on layouts other than
        // preview3 and preview4.
        try {
            // 获取 ConfigRepository 中的 Server URL
            val serverUrl = repo.getServerUrl()

            // 调用 ImageWorker，传入 serverUrl
            ImageWorker.loadCarImageSuspended(context, views, serverUrl)

        } catch (e: Exception) {
            AppLogger.error(null, "MGWidget", "Image load failed for widget $appWidgetId: ${e.message}")
        }

        // --- 应用当前模式的样式 (颜色 + 其他) ---
        applyThemeColors(context, views, layoutId)

        // Without vehicle data, line3 shows the stored last-update time. Otherwise
        // VehicleWidgetRenderer fills the data views. It runs after applyThemeColors and
        // RemoteViews applies actions in order, so any colour it sets on the same views replaces
        // the theme colour.
        if (contextData.vehicleData == null) {
            views.setTextViewText(
                R.id.line3,
                repo.timeSettings.getString(PreferenceKeys.widgetLastUpdateTimeKey, "")
            )
        } else {
            VehicleWidgetRenderer.renderVehicleWidget(context, views, contextData, layoutId)
        }

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    fun log(message: String) {
        AppLogger.info("MGWidget", message)
    }

    // 恢复所有 Widget 的按钮显示状态，并重置操作标记
    fun restoreWidgetUi(context: Context) {
        // Puts every widget back to its idle look, with the progress view hidden and the Bluetooth
        // button shown. Ids without provider info are skipped.
        try {
            val manager = AppWidgetManager.getInstance(context)
            val providers = listOf(
                ComponentName(context, MGWidget::class.java),
                ComponentName(context, MGWidgetIcon::class.java)
            )
            for (provider in providers) {
                val appWidgetIds = manager.getAppWidgetIds(provider)
                for (appWidgetId in appWidgetIds) {
                    val info = manager.getAppWidgetInfo(appWidgetId) ?: continue
                    val views = RemoteViews(context.packageName, info.initialLayout)
                    views.setViewVisibility(R.id.bluetoothProgress, View.INVISIBLE)
                    views.setViewVisibility(R.id.btnBluetooth, View.VISIBLE)
                    manager.partiallyUpdateAppWidget(appWidgetId, views)
                }
            }
        } catch (e: Exception) {
            AppLogger.error(e, "WidgetUiRestorer", "恢复Widget UI失败")
        } finally {
            // Runs even when the loop throws, so BluetoothActionGuard.isProcessing is set back to
            // false whether or not any widget was updated.
            BluetoothActionGuard.isProcessing.set(false)
        }
    }

    // 按蓝牙连接状态刷新所有 Widget 的蓝牙按钮（部分更新）
    fun updateAllWidgets(context: Context, bleState: BleState) {
        // Unlike restoreWidgetUi, an exception here reaches the caller and no guard flag is
        // touched.
        val manager = AppWidgetManager.getInstance(context)
        val providers = listOf(
            ComponentName(context, MGWidget::class.java),
            ComponentName(context, MGWidgetIcon::class.java)
        )
        for (provider in providers) {
            for (appWidgetId in manager.getAppWidgetIds(provider)) {
                val info = manager.getAppWidgetInfo(appWidgetId) ?: continue
                // partiallyUpdateAppWidget changes only the views named here. Every other view and
                // click target stays as the last full update left it.
                val views = RemoteViews(context.packageName, info.initialLayout)
                // 连接进行中显示进度条，结束后恢复按钮
                views.setViewVisibility(R.id.bluetoothProgress, if (bleState.isUnlocking) View.VISIBLE else View.INVISIBLE)
                // btnBluetooth and bluetoothProgress are always opposite: while isUnlocking is
                // true the progress shows and the button hides.
                views.setViewVisibility(R.id.btnBluetooth, if (bleState.isUnlocking) View.INVISIBLE else View.VISIBLE)
                // Same pairing as updateWidget: while the link is up the button shows the "off" icon.
                views.setImageViewResource(
                    R.id.lightBtn,
                    if (bleState.connectOk) R.drawable.icon_widget_bluetooth_off else R.drawable.icon_widget_bluetooth
                )
                manager.partiallyUpdateAppWidget(appWidgetId, views)
            }
        }
    }

    /**
     * Two settings decide the colours. Display mode picks day or night, and theme mode picks one
     * of seven palettes (0 to 6). Each palette gives a background, a primary (title) colour and an
     * accent (info) colour.
     */
    fun applyThemeColors(
        context: Context,
        views: RemoteViews,
        layoutId: Int,
    ) {
        val config = ConfigRepository.PreferencesFactory.get(context)
        // Both settings are read as current values on each call, so a change shows only on the
        // widget's next build.
        val displayMode = config.getDisplayMode().value
        val appTheme = config.getThemeMode().value
        val isThemeEngineDark =
            (context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES

        // 1. 计算当前是否为夜间模式
        val isNight = when (displayMode) {
            // Display mode 1 forces day and 2 forces night; any other value follows the night bit
            // in the system uiMode.
            1 -> false
            2 -> true
            else -> isThemeEngineDark
        }
        // --- A. 获取定义好的颜色 ---
        val bgColor: Int
        val primaryColor: Int // 主色调 (标题)
        val accentColor: Int  // 强调色 (信息)

        // Each branch must assign all three vals, because they are declared without initial values
        // and used below.
        when (appTheme) {
            0 -> { // 默认
                bgColor = if (isNight) "#FF1E1E1E".toColorInt()
                else 0xFFFFFFFF.toInt()

                primaryColor = if (isNight) 0xFFFFFFFF.toInt() else 0xFF000000.toInt()
                accentColor = if (isNight) 0xFFFFFFFF.toInt() else 0xFF000000.toInt()
            }

            1 -> { // 海洋 (Ocean)
                bgColor = if (isNight) "#FF0A1929".toColorInt()
                else "#FFF0F8FF".toColorInt()
                primaryColor =
                    if (isNight) 0xFFFFFFFF.toInt() else "#004C8C".toColorInt() // 夜间标题纯白
                accentColor =
                    if (isNight) "#81D4FA".toColorInt() else "#0277BD".toColorInt() // 信息保持蓝色
            }

            2 -> {
                bgColor = if (isNight) "#FF2A0A18".toColorInt()
                else "#FFFFF0F5".toColorInt()
                primaryColor =
                    if (isNight) 0xFFFFFFFF.toInt() else "#C2185B".toColorInt() // 夜间标题纯白
                accentColor =
                    if (isNight) "#F8BBD0".toColorInt() else "#D81B60".toColorInt() // 信息保持粉色
            }

            3 -> {
                bgColor = if (isNight) "#FF00251A".toColorInt()
                else "#FFE0F2F1".toColorInt()
                primaryColor =
                    if (isNight) 0xFFFFFFFF.toInt() else "#00695C".toColorInt() // 夜间标题纯白
                accentColor =
                    if (isNight) "#80CBC4".toColorInt() else "#00897B".toColorInt() // 信息保持绿色
            }

            4 -> { // 薰衣草 (Lavender)
                bgColor = if (isNight) "#FF261447".toColorInt()
                else "#FFF3E5F5".toColorInt()
                primaryColor =
                    if (isNight) 0xFFFFFFFF.toInt() else "#5E35B1".toColorInt() // 夜间标题纯白
                accentColor =
                    if (isNight) "#B39DDB".toColorInt() else "#7E57C2".toColorInt() // 信息保持紫色
            }

            // Themes 5 and 6 use backgrounds whose alpha is below full, so the wallpaper shows
            // through. Their title text stays plain black or white for contrast.
            5 -> {
                // 稍微透一点的白，让背景透出来
                bgColor = if (isNight) "#801E1E1E".toColorInt()
                else "#80FFFFFF".toColorInt()

                // 文字颜色跟随深浅变化，确保任何壁纸下都能看清
                primaryColor = if (isNight) 0xFFFFFFFF.toInt() else 0xFF000000.toInt()
                accentColor = if (isNight) "#DDDDDD".toColorInt() else "#555555".toColorInt()
            }

            6 -> {
                // 不透明度更高的背景
                bgColor = if (isNight) "#99000000".toColorInt()
                else "#B3FFFFFF".toColorInt()

                primaryColor = if (isNight) 0xFFFFFFFF.toInt() else 0xFF000000.toInt()
                accentColor = if (isNight) "#DDDDDD".toColorInt() else "#555555".toColorInt()
            }

            else -> {
                // 兜底
                bgColor = 0
                // Any other theme value gives a background of 0, which is fully transparent as an
                // ARGB int, together with white titles and light grey info text.
                primaryColor = 0xFFFFFFFF.toInt()
                accentColor = 0xFFCCCCCC.toInt()
            }
        }

        //应用背景色（翻转区域）
        CompanionHelper.setTintList(views, ColorStateList.valueOf(bgColor))

        // --- B. 定义受影响的 ID 列表 ---
        // 主色调列表 (Line 1) -> 使用 primaryColor
        val line1Ids = mutableListOf(
            R.id.line1, R.id.tvFuel, R.id.tvMileage, R.id.tvOil,
            R.id.tvFuelLevel, R.id.m1, R.id.m2, R.id.tvTripFuel,
            R.id.a1, R.id.red_status1, R.id.tv_status1, R.id.status2,
            R.id.gear_c, R.id.purification, R.id.purification_level, R.id.tvTitle
        )

        // 强调色列表 (Line 2) -> 使用 accentColor
        val line2Ids = mutableListOf(
            R.id.line2, R.id.tvSubtitle, R.id.tvInfo
        )

        // filterIds holds image views to be tinted with the accent colour; only layout_preview2
        // adds any.
        val filterIds = mutableListOf<Int>() // 需要强制染色的图标列表
        // 3. 布局特定逻辑
        when (layoutId) {
            // Each layout adds its own ids to the two base lists. A layout not named here keeps
            // just the base ids.
            R.layout.layout_preview1 -> { // 样式1
                line1Ids.add(R.id.windowtext)
                line2Ids.addAll(
                    listOf(R.id.bonnettext, R.id.lefttoptext, R.id.line3, R.id.bgtext, R.id.charingText, R.id.mg_oil)
                )
            }

            R.layout.layout_preview3 -> {
                line1Ids.addAll(listOf(R.id.text, R.id.battery, R.id.door_text, R.id.windowtext))
                line2Ids.addAll(
                    listOf(
                        R.id.bonnettext, R.id.righttoptext, R.id.line3, R.id.light_text,
                        R.id.door, R.id.light, R.id.oilLevel
                    )
                )
            }

            R.layout.layout_preview4 -> {
                line1Ids.addAll(listOf(R.id.text, R.id.windowtext))
                line2Ids.addAll(
                    listOf(
                        R.id.bonnettext, R.id.righttoptext, R.id.line3, R.id.btnDoor, R.id.btnWindow,
                        R.id.btnEngine, R.id.btnOverview, R.id.light_text, R.id.door, R.id.light, R.id.oilLevel
                    )
                )
            }

            // tvTitle is already in line1Ids, so on layout_preview2 it is coloured twice. The
            // accent colour, applied later, is the one that shows.
            R.layout.layout_preview2 -> { // 样式2
                line2Ids.addAll(
                    listOf(
                        R.id.bonnettext, R.id.line3, R.id.lefttoptext2, R.id.righttoptext,
                        R.id.charingText, R.id.mg_oil, R.id.tvOverview, R.id.tvTitle
                    )
                )
                filterIds.addAll(
                    listOf(R.id.bonnet, R.id.refreshIcon, R.id.lefttop, R.id.righttop, R.id.driver, R.id.bg)
                )
            }
        }

        // C. 执行应用
        views.setInt(R.id.carImage, "setColorFilter", primaryColor) // 车辆图标跟随主色
        // The order matters for ids in both lists, because line2Ids are applied after line1Ids and
        // the later colour stays.
        line1Ids.forEach { views.setTextColor(it, primaryColor) }
        line2Ids.forEach { views.setTextColor(it, accentColor) }
        filterIds.forEach { views.setInt(it, "setColorFilter", accentColor) }

    }

    /**
     * Sizes are in sp, each being a base size plus the stored fontSizeOffsetKey offset (default
     * 0). With an offset of 2 the array becomes 18, 15, 14, 13, 12, 11. Index 1 sizes line2, index
     * 4 the footer texts and index 5 the small texts.
     */
    fun applyFontSizes(views: RemoteViews, layoutId: Int) {
        // Throws instead of creating a repository when ConfigRepository has no instance yet,
        // whereas applyThemeColors obtains one through PreferencesFactory.get.
        val repo = ConfigRepository.instance ?: throw IllegalStateException(
            "ConfigRepository 未初始化，请在 Application 中调用 init()"
        )

        // The offset is added without bounds, so -3 turns the 9 sp base into 6 sp.
        val offset =
            repo.timeSettings.getFloat(PreferenceKeys.fontSizeOffsetKey, 0f)
        // Base sizes
        val baseHeader = 16f
        val baseLines = 13f
        val baseButtons = 12f
        val baseFooter = 11f
        val baseTips = 10f
        val baseOther = 9f

        val sizes = floatArrayOf(baseHeader, baseLines, baseButtons, baseFooter, baseTips, baseOther).map {
            it + offset
        }.toFloatArray()
        // 1. line2 (通用)
        views.setTextViewTextSize(R.id.line2, TypedValue.COMPLEX_UNIT_SP, sizes[1])

        // 2. 处理特定布局结构
        if (layoutId == R.layout.layout_preview1) {
            // === 样式1 ===

            // 设置底部统计数据
            views.setTextViewTextSize(R.id.bonnettext, TypedValue.COMPLEX_UNIT_SP, sizes[4])
            views.setTextViewTextSize(R.id.lefttoptext, TypedValue.COMPLEX_UNIT_SP, sizes[4])
            views.setTextViewTextSize(R.id.charingTitle, TypedValue.COMPLEX_UNIT_SP, sizes[4])
            views.setTextViewTextSize(R.id.line3, TypedValue.COMPLEX_UNIT_SP, sizes[4])

            // 设置中间悬浮数据
            views.setTextViewTextSize(R.id.windowtext, TypedValue.COMPLEX_UNIT_SP, sizes[5])
            views.setTextViewTextSize(R.id.charingText, TypedValue.COMPLEX_UNIT_SP, sizes[5])
            views.setTextViewTextSize(R.id.mg_oil, TypedValue.COMPLEX_UNIT_SP, sizes[5])
            views.setTextViewTextSize(R.id.tvSubtitle, TypedValue.COMPLEX_UNIT_SP, sizes[5])

        } else if (layoutId == R.layout.layout_preview2) {
            // === 样式2 (Card/Island Layout) ===

            views.setTextViewTextSize(R.id.bonnettext, TypedValue.COMPLEX_UNIT_SP, sizes[4])
            views.setTextViewTextSize(R.id.lefttoptext2, TypedValue.COMPLEX_UNIT_SP, sizes[4])
            views.setTextViewTextSize(R.id.righttoptext, TypedValue.COMPLEX_UNIT_SP, sizes[4])
            views.setTextViewTextSize(R.id.line3, TypedValue.COMPLEX_UNIT_SP, sizes[4])

            // 中间数据
            views.setTextViewTextSize(R.id.windowtext, TypedValue.COMPLEX_UNIT_SP, sizes[4])
            views.setTextViewTextSize(R.id.charingText, TypedValue.COMPLEX_UNIT_SP, sizes[4])
            views.setTextViewTextSize(R.id.mg_oil, TypedValue.COMPLEX_UNIT_SP, sizes[4])
            views.setTextViewTextSize(R.id.tvSubtitle, TypedValue.COMPLEX_UNIT_SP, sizes[4])
        }

        // 3. 应用到所有中间层文本
        val otherTexts = intArrayOf(
            R.id.bgtext, R.id.tvClock, R.id.oil, R.id.status2, R.id.tripFuel,
            R.id.purification, R.id.gear_a, R.id.gear_c, R.id.gear_b,
            R.id.purification_level, R.id.purification_unit
        )
        // On layout_preview2, tvClock, oil and bgtext keep their layout sizes, while the other
        // layouts resize all of these ids to sizes[5]. Each id has its own try, so a throw on one
        // id does not skip the rest.
        for (id in otherTexts) {
            // 不必担心 layout_preview 中缺失其它组件
            try {
                // 样式2 中有些数据已经被调大，所以保持原质
                if (layoutId == R.layout.layout_preview2) {
                    if (id != R.id.tvClock && id != R.id.oil && id != R.id.bgtext) {
                        views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, sizes[5])
                    }
                } else {
                    views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_SP, sizes[5])
                }
            } catch (e: Exception) { }
        }
    }
}
