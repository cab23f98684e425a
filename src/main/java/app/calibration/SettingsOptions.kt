/*
 * Supplies the option bodies shown under settings switches, plus two helper actions. Each options
 * class holds the current MainUiState and an untyped onSettingChanged callback. When it is invoked
 * with a Composer, it renders its Compose body. Every change goes back as a transform from an old
 * MainUiState to a new one, so the receiver applies it to whatever state is current. sendTestAlert
 * publishes sample text before starting the alert activity. selectPreset swaps the glass palette
 * in memory at once and saves it in the background.
 */
package app.calibration

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.alert.ui.StateProvider
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.ui.theme.GlassPresets
import app.ui.theme.HyperColors
import app.ui.theme.PresetOption
import app.ui.theme.ThemeColors
import com.my.mg.data.MainUiState
import com.my.mg.subsystem.parkingalert.ParkingAlertActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import widgets.SettingSwitches

/**
 * 自动无感解锁的子选项：解锁阈值（-100..-60 dBm）与落锁阈值（-100..-70 dBm），落锁阈值始终比解锁阈值
 * 低至少 2 dB；以及是否要求信号呈靠近/远离趋势。[calibrationState] 留给引导校准。
 */
class ProximityUnlockOptions(
    private val uiState: MainUiState,
    private val onSettingChanged: (Any?) -> Unit,
    @Suppress("unused") private val calibrationState: MutableState<*>,
) : (Composer, Int) -> Unit {
    private val body: @Composable () -> Unit = {
        Column {
            // The label truncates toward zero through toInt, so -72.6 shows as -72 dBm.
            Text("解锁阈值 ${uiState.unlockThreshold.toInt()} dBm", Modifier.padding(horizontal = 16.dp), fontSize = 14.sp)
            // Raising unlock drags lock down so lock stays at least 2 dB below it. For example,
            // unlock -75 with lock -74 gives lock min(-74, -77) = -77. The transform reads s, the
            // state at the time it is applied, not the captured uiState.
            Slider(
                value = uiState.unlockThreshold,
                onValueChange = { v ->
                    val unlock = v.coerceIn(-100f, -60f)
                    onSettingChanged { s: MainUiState -> s.copy(unlockThreshold = unlock, lockThreshold = minOf(s.lockThreshold, unlock - 2f)) }
                },
                valueRange = -100f..-60f,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            Text("落锁阈值 ${uiState.lockThreshold.toInt()} dBm", Modifier.padding(horizontal = 16.dp), fontSize = 14.sp)
            // This is the mirror rule: lowering the gap pushes unlock up to lock + 2. For example,
            // lock -70 with unlock -75 gives unlock max(-75, -68) = -68. Because lock tops out at
            // -70, the pushed unlock never passes -68 and stays inside the unlock slider's range.
            Slider(
                value = uiState.lockThreshold,
                onValueChange = { v ->
                    val lock = v.coerceIn(-100f, -70f)
                    onSettingChanged { s: MainUiState -> s.copy(lockThreshold = lock, unlockThreshold = maxOf(s.unlockThreshold, lock + 2f)) }
                },
                valueRange = -100f..-70f,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            // The switch value is cast to Boolean, so the row must deliver a Boolean.
            // currentComposer and 0 are passed through as the row's composer and changed flags.
            SettingSwitches.settingSwitchRow(
                "信号趋势判断", uiState.isRequireTrend, "信号持续增强才解锁、持续减弱才落锁",
                { v -> onSettingChanged { s: MainUiState -> s.copy(isRequireTrend = v as Boolean) } }, currentComposer, 0,
            )
        }
    }

    /**
     * Lets the class be used as a composable (Composer, Int) -> Unit. The caller's composer and
     * changed flags go straight to body.
     */
    override fun invoke(composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(composer, changed)
    }
}

/** 灵动岛通知的子选项：灵动岛模式。 */
class DynamicIslandOptions(
    private val uiState: MainUiState,
    private val context: Context,
    private val onSettingChanged: (Any?) -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * The unchecked cast assumes anything passed to onSettingChanged is a (MainUiState) ->
     * MainUiState transform.
     */
    @Suppress("UNCHECKED_CAST")
    private val body: @Composable () -> Unit = {
        Column { DynamicIslandModeSection(uiState, context, onSettingChanged as ((MainUiState) -> MainUiState) -> Unit) }
    }

    override fun invoke(composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(composer, changed)
    }
}

/** 违停预警的子选项：必要权限（小米系多两项厂商权限）、预警关键词与测试提醒。 */
class ParkingAlertOptions(
    private val permissions: PermissionState,
    private val context: Context,
    private val isXiaomi: Boolean,
    private val backgroundPopupGranted: Boolean,
    private val lockScreenGranted: Boolean,
    private val uiState: MainUiState,
    private val onSettingChanged: (Any?) -> Unit,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    private val body: @Composable () -> Unit = {
        Column {
            // Permission status is read again from permissions each time this body recomposes. The
            // two extra permission flags are passed on exactly as the caller supplied them.
            PermissionsSection(
                permissions.parkingAlertStatus(context), context, isXiaomi, backgroundPopupGranted, lockScreenGranted,
                uiState, onSettingChanged as ((MainUiState) -> MainUiState) -> Unit,
            )
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(composer, changed)
    }
}

/** 测试提醒：以一条示例文字打开违停预警全屏页。 */
internal fun sendTestAlert(context: Context) {
    // The text is set before the launch, so it is already in place when the alert page opens.
    StateProvider.textFlow.value = "【测试】您的车辆疑似违停，请尽快挪车。"
    // The fingerprint carries the current time in milliseconds, so each test launch has a
    // different value. FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
    context.startActivity(
        Intent(context, ParkingAlertActivity::class.java)
            .putExtra(ParkingAlertActivity.EXTRA_FINGERPRINT, "test-${System.currentTimeMillis()}")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** 选一个玻璃配色：轻触反馈、立即换上、存进设置，收起列表。 */
internal fun selectPreset(
    haptic: HapticFeedback,
    item: PresetOption,
    scope: CoroutineScope,
    repository: ConfigRepository,
    expandedState: MutableState<Boolean>,
) {
    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    // Assigning the shared state first switches the palette at once. The storage write runs later
    // in scope and does not hold up the UI.
    GlassPresets.sirenAura.value = item
    scope.launch { repository.setMeshPalette(item) }
    // Collapses the list without waiting for the save to finish.
    expandedState.value = false
}

/** 玻璃配色的下拉列表（DownloadProgressContent 的内容）。 */
@Composable
internal fun AnimatedVisibilityScope.MeshPaletteOptions(
    width: Dp,
    widthState: MutableState<Int>,
    haptic: HapticFeedback,
    scope: CoroutineScope,
    repository: ConfigRepository,
    expandedState: MutableState<Boolean>,
    colors: HyperColors,
) {
    // Text colours come from colors.primary and colors.textSecondary. The built content is then
    // run on this AnimatedVisibilityScope.
    val content = DownloadProgressContent(width, widthState, haptic, scope, repository, expandedState, ThemeColors(colors.primary, colors.textSecondary))
    content(this)
}
