/*
 * Builds the vehicle page's cards and the parts around them. CardComposables exposes plain
 * functions that take an explicit Composer and forward to stored composable lambdas, so a grid
 * cell holding a composer can draw a card, error text, spacer or grid. Card picks what to draw
 * from the Slot. Status slots use StatusCard with Value, Detail and Line rows. Control, records
 * and charge slots host their own panels, view models and repositories. Card heights come from the
 * slot's span and from whether it has a partner in its row.
 */
package vehicle.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import app.control.ChargeViewModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import android.app.Application
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bluetooth.FuelRecordsScreen
import app.bluetooth.RangeSummary
import app.bluetooth.RecordsContent
import app.control.VehicleStatusLoader
import app.repository.RecordRepository
import app.sync.ConfigRepository
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import app.bluetooth.RemoteControlPanel
import app.control.AppViewModelFactory2
import app.bluetooth.TemperatureSummary
import app.control.VehicleUiState
import app.dashboard.Slot
import app.main.MainViewModel
import app.sync.ThemeStyle
import app.ui.common.extraColors
import app.ui.components.MenuProvider
import app.ui.theme.DimensionTokens
import app.ui.theme.ThemeColorKeys
import app.ui.theme.LocalThemeStyle
import app.ui.theme.backdropColors
import app.ui.theme.cardSurface
import com.my.mg.feature.vehicle.data.model.VehicleData

/** 车辆页卡片的内容与两种点按外观，供拿着 composer 的网格单元调用。 */
object CardComposables {

    /**
     * Stored as a composable value so that CardContent can invoke it with the caller's composer
     * and change flags.
     */
    private val content: @Composable (Slot, VehicleUiState, MainViewModel, Slot?) -> Unit =
        { slot, state, navigator, partner -> Card(slot, state, navigator, partner) }

    /**
     * 一张卡片：[item] 的内容取自 [state] 里的车况；[partner] 是同一行的另一张卡片，两张同高。
     * [navigator] 是车辆页的 view model。
     */
    fun CardContent(item: Slot, state: VehicleUiState, navigator: MainViewModel, partner: Slot?, composer: Composer, changed: Int) {
        (content as ComposableLambda).invoke(item, state, navigator, partner, composer, changed)
    }

    /**
     * The error colour comes from the theme's local colour set and not from MaterialTheme, so it
     * follows the app's own palette.
     */
    private val message: @Composable (String, Modifier) -> Unit = { text, modifier ->
        Text(text, modifier, color = ThemeColorKeys.localColors.current.error, style = MaterialTheme.typography.bodyMedium)
    }
    private val gap: @Composable (Modifier) -> Unit = { modifier -> Spacer(modifier) }
    /**
     * Passes every argument to LazyVerticalGrid by position; content builds the grid's items.
     */
    private val cardGrid: @Composable (GridCells, Modifier, LazyGridState, Arrangement.Vertical, Arrangement.Horizontal, (LazyGridScope) -> Unit) -> Unit =
        { cells, modifier, state, vertical, horizontal, content ->
            LazyVerticalGrid(cells, modifier, state, verticalArrangement = vertical, horizontalArrangement = horizontal, content = content)
        }

    /** 卡片上方的错误提示。 */
    fun errorText(text: String, modifier: Modifier, composer: Composer, changed: Int) {
        (message as ComposableLambda).invoke(text, modifier, composer, changed)
    }

    /** 空白间隔。 */
    fun spacer(modifier: Modifier, composer: Composer, changed: Int) {
        (gap as ComposableLambda).invoke(modifier, composer, changed)
    }

    /** 卡片网格：LazyVerticalGrid，[content] 列出各项。 */
    @Suppress("UNUSED_PARAMETER")
    fun grid(
        cells: GridCells, modifier: Modifier, state: LazyGridState, vertical: Arrangement.Vertical,
        horizontal: Arrangement.Horizontal, content: (LazyGridScope) -> Unit, composer: Composer, changed: Int,
    ) {
        (cardGrid as ComposableLambda).invoke(cells, modifier, state, vertical, horizontal, content, composer, 0)
    }

    /** [modifier] 加上点按：点一下调用 [onClick]。其余参数是按压效果的默认值，未用到。 */
    @Suppress("UNUSED_PARAMETER")
    fun clickableEffect(
        modifier: Modifier, pressScale: Boolean, pressedAlpha: Float, pressedElevation: Float, onClick: () -> Unit,
        composer: Composer, changed: Int, defaults: Int,
    ): Modifier = modifier.clickable(onClick = onClick)

    /**
     * 圆形的玻璃按钮底：毛玻璃风格为半透明白底，新拟态为页面底色；点一下调用 [onClick]。
     * [iconSize]、[padding]、[elevation] 为按钮内图标大小、内边距与阴影（dp）。
     */
    @OptIn(InternalComposeApi::class)
    @Suppress("UNUSED_PARAMETER")
    fun glassButton(
        modifier: Modifier, pressed: Boolean, iconSize: Float, padding: Float, elevation: Float, onClick: () -> Unit,
        composer: Composer, changed: Int, defaults: Int,
    ): Modifier {
        // This function is not composable, so it reads the theme style through the composer it was
        // given.
        val glass = composer.consume(LocalThemeStyle) == ThemeStyle.GLASS
        // The glass style gets white at 55 percent alpha; every other style gets the backdrop base
        // colour.
        val fill = if (glass) Color.White.copy(alpha = 0.55f) else backdropColors().base
        // The clip comes before background and clickable, so both the fill and the press ripple
        // stay inside the circle.
        return modifier.clip(CircleShape).background(fill).clickable(onClick = onClick)
    }
}

/**
 * The fixed height shared by single-span cards and by cards that have a row partner.
 */
private val NarrowCardHeight = 150.dp

@Composable
private fun Card(slot: Slot, state: VehicleUiState, navigator: MainViewModel, partner: Slot?) {
    val data = state.vehicleData?.data
    val value = data?.vehicle_value
    // 同一行的两张卡片同高，单独一张的宽卡片随内容。
    val modifier = if (slot.span < 2 || partner != null) Modifier.fillMaxWidth().height(NarrowCardHeight) else Modifier.fillMaxWidth()
    when (slot) {
        Slot.CONTROL -> {
            // AppViewModelFactory2 needs the Application. Remembering the factory with app as the
            // key keeps the same factory across recompositions.
            val app = LocalContext.current.applicationContext as Application
            // The control panel ignores the height modifier: it is always full width and takes its
            // height from its content.
            RemoteControlPanel(viewModel(factory = remember(app) { AppViewModelFactory2(app) }), Modifier.fillMaxWidth())
        }
        // Every field may be null; with no vehicle data, nulls are passed to the summary.
        Slot.RANGE -> RangeSummary(modifier, value?.fuel_range, value?.battery_pack_range, value?.battery_pack_prc, value?.fuel_level_prc)
        Slot.TEMPERATURE -> TemperatureSummary(modifier, value?.interior_temperature, null)
        Slot.TYRES -> StatusCard(modifier, "胎压") {
            // 胎压以百分之一 bar 上报。
            fun bar(v: Int?) = v?.let { "%.2f".format(it / 100.0) } ?: "—"
            Line("左前 ${bar(value?.front_left_tyre_pressure)}", "右前 ${bar(value?.front_right_tyre_pressure)}")
            Line("左后 ${bar(value?.rear_left_tyre_pressure)}", "右后 ${bar(value?.rear_right_tyre_pressure)}")
        }
        Slot.DOORS -> StatusCard(modifier, "车门车窗") {
            val s = data?.vehicle_state
            if (s == null) {
                Value("—")
            } else {
                Value(if (s.lock) "已上锁" else "未上锁")
                // Counts the flags that are true across six openings, bonnet and boot included;
                // zero means everything is shut.
                val doors = listOf(s.driver_door, s.passenger_door, s.rear_left_door, s.rear_right_door, s.bonnet, s.boot).count { it }
                // Five window-like openings, sunroof included, counted the same way.
                val windows = listOf(s.driver_window, s.passenger_window, s.rear_left_window, s.rear_right_window, s.sunroof).count { it }
                Detail(if (doors == 0) "车门已关" else "车门开 $doors 处")
                Detail(if (windows == 0) "车窗已关" else "车窗开 $windows 处")
            }
        }
        Slot.ODOMETER -> StatusCard(modifier, "总里程") {
            Value(value?.odometer?.let { "$it km" } ?: "—")
        }
        Slot.POSITION -> StatusCard(modifier, "车辆位置") {
            val p = data?.vehicle_position
            // A resolved address wins. Otherwise both coordinates must be present to show them,
            // and any other case shows a dash.
            Value(state.address ?: if (p?.latitude != null && p.longitude != null) "${p.latitude}, ${p.longitude}" else "—")
            // The update line appears only when updateText returns text.
            updateText(data)?.let { Detail(it) }
        }
        Slot.FUEL_RECORDS, Slot.ELECTRICITY_RECORDS -> {
            // 记录本卡片：记录存在设置里，里程从车况取（VehicleStatusLoader）。
            val context = LocalContext.current
            // remember without a key, so the repository is built once per card instance and the
            // first context is kept.
            val records = remember { RecordRepository(ConfigRepository.getInstance(context).api) }
            val scope = rememberCoroutineScope()
            if (slot == Slot.FUEL_RECORDS) {
                // Starts as an empty list until the repository's flow emits.
                val list = records.fuelRecords.collectAsState(emptyList())
                // Saves run in a scope tied to this card's composition, so a save still pending
                // when the card leaves composition is cancelled.
                FuelRecordsScreen(modifier, list.value, { scope.launch { records.saveFuelRecords(it) } }, VehicleStatusLoader)
            } else {
                val list = records.electricityRecords.collectAsState(emptyList())
                RecordsContent(modifier, list.value, { scope.launch { records.saveElectricityRecords(it) } }, VehicleStatusLoader)
            }
        }
        // The tap only sets sentinelSheet to true; showing the sheet is left to whatever reads
        // that flag.
        Slot.SENTINEL -> StatusCard(modifier.clickable { navigator.sentinelSheet.value = true }, "哨兵") {
            Value("哨兵详情")
            Detail("告警与停车照片")
        }
        Slot.CHARGE_CONTROL -> {
            // Uses the default factory and the nearest ViewModelStoreOwner, so cards under the
            // same owner share one instance.
            val charge = viewModel<ChargeViewModel>()
            val chargeState = charge.uiState.collectAsState()
            val chargeMessage = charge.messages.collectAsState(null)
            // Keyed on the view model, so charge data loads once per instance and not on every
            // recomposition.
            LaunchedEffect(charge) { charge.loadChargeData() }
            val c = chargeState.value.chargeData
            // chargeStatus 1 为充电中：按钮发 chargeSwitch 0 停止，否则发 1 开始。
            val charging = c?.chargeStatus == 1
            StatusCard(modifier, "充电") {
                // One decimal place, for example 57.34 shows as 57.3%.
                Value(c?.batteryRemainingPercent?.let { "%.1f%%".format(it) } ?: "—")
                Detail(if (charging) "充电中" else "未充电")
                chargeMessage.value?.let { Detail(it) }
                TextButton(
                    onClick = { charge.chargeControl(mapOf("chargeSwitch" to if (charging) 0 else 1)) },
                    enabled = c != null && !chargeState.value.isControlInProgress,
                ) { Text(if (charging) "停止充电" else "开始充电") }
            }
        }
    }
}

/**
 * update_time is read as epoch milliseconds through Date; zero, a negative value or null gives
 * null, and then no line is drawn.
 */
private fun updateText(data: VehicleData?): String? = data?.update_time?.takeIf { it > 0 }?.let {
    "更新于 " + java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.getDefault()).format(java.util.Date(it))
}

@Composable
private fun StatusCard(modifier: Modifier, title: String, body: @Composable () -> Unit) {
    val colors = extraColors()
    // At least 96 dp tall. The padding comes after the surface, so the content sits 16 dp inside
    // the card edge.
    Box(modifier.heightIn(min = 96.dp).cardSurface(DimensionTokens.cardCornerRadius, 4.dp).padding(16.dp)) {
        Column {
            // The title's icon is an 8 dp dot in the secondary text colour.
            MenuProvider(title = title, fontSize = 14, icon = {
                Box(Modifier.size(8.dp).clip(CircleShape).background(colors.textSecondary))
            })
            Spacer(Modifier.height(8.dp))
            body()
        }
    }
}

@Composable
private fun Value(text: String) {
    Text(text, color = extraColors().textPrimary, style = MaterialTheme.typography.titleLarge)
}

@Composable
private fun Detail(text: String) {
    Text(text, color = extraColors().textSecondary, style = MaterialTheme.typography.bodyMedium)
}

@Composable
private fun Line(left: String, right: String) {
    val c = extraColors().textPrimary
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        // The two equal weights split the row in half, so the right-hand values line up from one
        // line to the next.
        Text(left, Modifier.weight(1f), color = c, style = MaterialTheme.typography.bodyMedium)
        Text(right, Modifier.weight(1f), color = c, style = MaterialTheme.typography.bodyMedium)
    }
}
