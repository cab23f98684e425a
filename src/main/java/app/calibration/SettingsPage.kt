/*
 * Builds the system settings screen and keeps its edit state in step with storage. SettingsScreen
 * fixes the colour scheme, then Settings wires up the view model's settingsState. onUpdate applies
 * a MainUiState transform in place, and onSettingChanged is its untyped form handed to option
 * bodies. On first composition the page loads saved config for this back-stack entry. It then
 * keeps collecting the preference flow, copying appearance values into local states and card or
 * key results into the edited settings. Permissions and the watchdog flag are checked again on
 * each resume. Saving, backup and update checks all launch in the composition's coroutine scope.
 */
package app.calibration

import android.accessibilityservice.AccessibilityServiceInfo
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.accessibility.AccessibilityManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.control.ActionHandler
import app.control.VehicleFlowMapper
import app.screen.ActionCallback
import app.mqtt.MqttManager
import app.update.checkUpdate
import app.sync.ConfigRepository
import app.sync.DisplayMode
import app.sync.PreferenceKeys
import app.sync.ThemeMode
import app.sync.ThemeStyle
import app.sync.TransportProvider
import app.ui.theme.LightHyperColors
import app.ui.theme.LocalThemeStyle
import app.ui.theme.currentMeshPalette
import app.ui.theme.meshBrush
import app.ui.theme.ThemeColorKeys
import app.ui.lambda.ComposableLambdaFactory
import app.vehicle.service.VehicleRepository
import com.my.mg.MainActivity
import com.my.mg.data.MainUiState
import com.my.mg.feature.widget.provider.MGWidget
import com.my.mg.feature.widget.provider.MGWidgetIcon
import com.my.mg.feature.widget.provider.SmallWidget
import com.my.mg.service.MyAutoClickService
import inputs.SettingsTextField
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * 系统设置页：账号（名称、车辆名称、车牌、控车密码、退出登录）、外观（界面风格、玻璃配色、深浅色、
 * 小组件主题色与字体）、数字钥匙与解锁、备份。外观改动立即生效；其余改动按“保存设置”写入并应用
 * （ActionHandler 第 5 种），“备份”先保存再选文件导出（第 4 种）。
 */
@Composable
fun SettingsScreen(activity: MainActivity, onBack: () -> Unit, onLogout: () -> Unit, onOpenLogs: () -> Unit) =
    // 玻璃态的渐变底色总是浅色，页面按浅色配色；文字默认取底色上的文字色，深色模式下也看得清
    MaterialTheme(if (LocalThemeStyle.current == ThemeStyle.GLASS) lightColorScheme() else MaterialTheme.colorScheme) {
        // LightHyperColors is provided whatever the style, so every section below reads the light
        // colour set.
        CompositionLocalProvider(ThemeColorKeys.localColors provides LightHyperColors, LocalContentColor provides MaterialTheme.colorScheme.onBackground) { Settings(activity, onBack, onLogout, onOpenLogs) }
    }

@Composable
private fun Settings(activity: MainActivity, onBack: () -> Unit, onLogout: () -> Unit, onOpenLogs: () -> Unit) {
    val context = LocalContext.current
    val viewModel = activity.mainViewModel
    val repository = remember { ConfigRepository.getInstance(context) }
    val scope = rememberCoroutineScope()
    val state = viewModel.settingsState
    // Each transform is applied to state.value at the moment of the call, so calls chain: a second
    // call sees the result of the first. The callback is remembered on state, so a new state
    // object yields a new callback.
    val onUpdate: ((MainUiState) -> MainUiState) -> Unit = remember(state) { { transform -> state.value = transform(state.value) } }
    // Anything passed to onSettingChanged must be a (MainUiState) -> MainUiState transform,
    // because it is cast without a check.
    @Suppress("UNCHECKED_CAST")
    val onSettingChanged: (Any?) -> Unit = remember(onUpdate) { { transform -> onUpdate(transform as (MainUiState) -> MainUiState) } }

    // 外观设置直接读写存储
    val themeState = remember { mutableStateOf(ThemeStyle.NEUMORPHISM) }
    val modeState = remember { mutableStateOf(DisplayMode.SYSTEM) }
    val colorState = remember { mutableStateOf(ThemeMode.DEFAULT) }
    // An offset of 0 is also the fallback when the stored key is absent.
    val fontScaleState = remember { mutableStateOf(0f) }
    // 换界面风格时本页重建，仍是同一返回栈条目：只在打开本页时载入，正在编辑的内容保留
    val page = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.id
    // Keyed on Unit, so this runs once while the page stays composed. The collect below keeps the
    // effect suspended for as long as the flow keeps emitting.
    LaunchedEffect(Unit) {
        // page is the back-stack entry id. It is null when the view model store owner is not a
        // NavBackStackEntry.
        viewModel.configRepository.load(page)
        val watchdog = isWatchdogEnabled(context)
        // Right after load, the accessibility flag is overwritten with what the system actually
        // reports.
        if (watchdog != state.value.isAccessibilityEnabled) onUpdate { it.copy(isAccessibilityEnabled = watchdog) }
        // Stays null until the first emission. The first colour/font pair only records a baseline
        // and never triggers a widget refresh.
        var widgetLook: Pair<Int?, Float?>? = null
        (repository.api.dataFlow as TransportProvider).collect { p ->
            themeState.value = ThemeStyle.entries.firstOrNull { it.id == p[PreferenceKeys.appSkinConfigKey] } ?: ThemeStyle.NEUMORPHISM
            // Display mode goes through VehicleFlowMapper kind 4, whose collector casts each value
            // it emits to DisplayMode.
            VehicleFlowMapper(FlowCollector { modeState.value = it as DisplayMode }, 4).emit(p)
            // Falls back to DEFAULT when the stored value matches no ThemeMode entry.
            colorState.value = ThemeMode.entries.firstOrNull { it.value == p[PreferenceKeys.themeColorConfigKey] } ?: ThemeMode.DEFAULT
            fontScaleState.value = p[PreferenceKeys.fontSizeOffsetKey] ?: 0f
            // 绑定卡片、更新钥匙写进存储的结果带回正在编辑的设置
            val uid = p[PreferenceKeys.nfcCardUidKey].orEmpty()
            // An absent expiry reads as 0.
            val expiry = p[PreferenceKeys.bluetoothKeyExpirationTimeKey] ?: 0L
            // An empty stored uid is ignored, so a missing key never wipes a uid being edited. A
            // different non-empty uid replaces it.
            if (uid != state.value.nfcCardUid && uid.isNotEmpty()) onUpdate { it.copy(nfcCardUid = uid) }
            // Unlike the uid, the expiry is copied on any difference, including a change back to
            // 0.
            if (expiry != state.value.bluetoothKeyExpirationTime) onUpdate { it.copy(bluetoothKeyExpirationTime = expiry) }
            // 小组件的主题色与字体改了就刷新桌面上的小组件
            val look = p[PreferenceKeys.themeColorConfigKey] to p[PreferenceKeys.fontSizeOffsetKey]
            // Refreshes only when the colour/font pair differs from the previous emission. For
            // example, (colour, null) followed by (colour, 2f) sends one refresh; an identical
            // pair sends none.
            if (widgetLook != null && widgetLook != look) refreshWidgets(context)
            widgetLook = look
        }
    }

    // 各项授权在回到本页时重新读取；无障碍守护以系统里是否开启为准
    val permissions = remember { mutableStateOf(PermissionState.check(context)) }
    // Runs on every ON_RESUME, so permissions granted in system settings appear when the user
    // comes back.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        permissions.value = PermissionState.check(context)
        val granted = isWatchdogEnabled(context)
        // Skipped while isLoadingConfig is true, so the flag is left alone while settings are
        // still loading.
        if (granted != state.value.isAccessibilityEnabled && !state.value.isLoadingConfig) onUpdate { it.copy(isAccessibilityEnabled = granted) }
    }

    val binding = activity.nfcViewModel.session.nfcCardBinding
    // Recomposes the page whenever the card binding state changes.
    val cardBound = binding.state.collectAsState()
    val mqttState = MqttManager.connectionStateBridge.collectAsState()
    val addressText = remember { mutableStateOf("") }
    val addressVisible = remember { mutableStateOf(false) }
    val calibrationState = remember { mutableStateOf(false) }
    val backupBusy = remember { mutableStateOf(false) }
    // The picker asks for a JSON document. On return, busy is cleared first, then ActionCallback
    // kind 2 receives the uri, which is null if the user cancels.
    val backupLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        backupBusy.value = false
        ActionCallback(scope, context, repository, 2)(uri)
    }

    // 玻璃态时页面底色为所选玻璃配色的渐变
    val background = if (LocalThemeStyle.current == ThemeStyle.GLASS) {
        Modifier.background(meshBrush(currentMeshPalette.value))
    } else {
        Modifier.background(MaterialTheme.colorScheme.background)
    }
    // background comes before statusBarsPadding, so the colour or gradient also fills the area
    // behind the status bar.
    Column(Modifier.fillMaxSize().then(background).statusBarsPadding().verticalScroll(rememberScrollState()).padding(bottom = 24.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
            Text("系统设置", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        // MQTT 的连接状态来自运行中的客户端
        val ui = state.value.copy(mqttConnectionState = mqttState.value)
        SectionTitle("账号")
        AccountSection(onLogout, ui, onUpdate)
        SectionTitle("外观")
        // Appearance is driven by the four local states filled by the preference collector, not by
        // ui.
        ThemeSettingsContent(scope, repository, themeState, ThemeColorKeys.localColors.current, modeState, colorState, fontScaleState)
        SectionTitle("数字钥匙与解锁")
        val onUpdateKey: () -> Unit = {
            scope.launch {
                // The updating flag is raised before the sync and cleared in finally, so it drops
                // even if syncVehicleState throws or the coroutine is cancelled.
                onUpdate { it.copy(isBluetoothKeyUpdating = true) }
                try {
                    VehicleRepository.authRepository.syncVehicleState(false)
                } finally {
                    onUpdate { it.copy(isBluetoothKeyUpdating = false) }
                }
            }
        }
        // The card-binding callback casts its argument to Boolean before posting it to binding.
        val unlock = UnlockSettingsContent(
            onUpdateKey, ui, onSettingChanged, context, repository, scope, permissions.value, onOpenLogs, calibrationState,
            cardBound.value, { bound -> binding.post(bound as Boolean) }, addressText, addressVisible,
        )
        // The unlock body is remembered under a fixed key with the current composer and run in
        // place with changed flags 0.
        ComposableLambdaFactory.remember(-1358792600, unlock, currentComposer).invoke(currentComposer, 0)
        SectionTitle("备份")
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("导出当前设置到文件，在登录页恢复", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // UpdateActionContent kind 1 returns a composable that is invoked immediately. busy is
            // set before the launch so the button reflects it at once. The same flag is handed to
            // ActionHandler kind 4 and cleared in the launcher's result callback.
            UpdateActionContent(1, backupBusy.value) {
                backupBusy.value = true
                scope.launch { ActionHandler(4, viewModel, context, backupLauncher, backupBusy)() }
            }()
        }
        SectionTitle("关于")
        TextButton(onClick = { scope.launch { viewModel.updateManager.checkUpdate(true) } }, Modifier.padding(horizontal = 4.dp)) { Text("检查更新") }
        // Save runs ActionHandler kind 5 with the activity, an empty suspend block and state. Each
        // tap launches its own coroutine.
        Button(
            onClick = { scope.launch { ActionHandler(5, viewModel, activity, suspend { }, state)() } },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        ) { Text("保存设置") }
    }

    // “录入卡片地址”：手动填写 NFC 卡片 ID
    if (addressVisible.value) {
        // On confirm the entry is trimmed and upper-cased, so " ab12 " becomes "AB12", and it is
        // set as nfcCardUid in the edited settings. Empty input sets an empty uid.
        AlertDialog(
            onDismissRequest = { addressVisible.value = false },
            confirmButton = {
                TextButton(onClick = {
                    val uid = addressText.value.trim().uppercase()
                    onUpdate { it.copy(nfcCardUid = uid) }
                    addressVisible.value = false
                }) { Text("确定") }
            },
            dismissButton = { TextButton(onClick = { addressVisible.value = false }) { Text("取消") } },
            title = { Text("录入卡片地址") },
            text = { SettingsTextField(label = "卡片ID", value = addressText.value, onValueChange = { addressText.value = it }) },
        )
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(
        text,
        Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp),
        color = MaterialTheme.colorScheme.primary,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/** 无障碍守护（MyAutoClickService）是否已在系统无障碍设置里开启。 */
private fun isWatchdogEnabled(context: Context): Boolean {
    // Returns false when the accessibility service is not available.
    val manager = context.getSystemService(AccessibilityManager::class.java) ?: return false
    val name = ComponentName(context, MyAutoClickService::class.java)
    // Matches on package and class name, because the system list holds service infos, not
    // component names. Any enabled service with the same pair counts as on.
    return manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
        .any { it.resolveInfo?.serviceInfo?.let { s -> ComponentName(s.packageName, s.name) } == name }
}

/** 让桌面上已放置的小组件按新的主题色与字体重画。 */
private fun refreshWidgets(context: Context) {
    val manager = AppWidgetManager.getInstance(context)
    // Each of the three widget providers gets its own update broadcast, carrying only the ids
    // placed for that provider.
    for (provider in listOf(MGWidget::class.java, MGWidgetIcon::class.java, SmallWidget::class.java)) {
        val ids = manager.getAppWidgetIds(ComponentName(context, provider))
        // Providers with nothing on the home screen are skipped, so no broadcast is sent with an
        // empty id array.
        if (ids.isEmpty()) continue
        context.sendBroadcast(
            Intent(context, provider).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        )
    }
}
