/*
 * Hosts the main Compose screen and ties the activity lifecycle to its view models, home-screen
 * widgets, NFC and companion-device results. onCreate subscribes to saved configurations, which
 * onConfigSaved pushes to every placed widget, and runs a one-shot collector once the main status
 * reports ready. The permission check runs before content is set, and refusal or a rationale case
 * only flips a Compose state flag. While nfcEnabled is true, onResume and onPause pair foreground
 * NFC dispatch and onNewIntent forwards scanned tags to the NFC view model. Pausing also locks
 * when auto-lock is on.
 */
package com.my.mg

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.companion.CompanionDeviceManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.lifecycle.lifecycleScope
import com.my.mg.feature.widget.provider.MGWidget
import com.my.mg.feature.widget.provider.MGWidgetIcon
import com.my.mg.feature.widget.provider.SmallWidget
import app.island.IslandViewModel
import app.main.MainViewModel
import app.sync.ConfigRepository
import helpers.CollectorAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import logging.AppLogger
import model.WidgetConfig
import nfc.NfcViewModel
import permission.requiredPermissions
import pin.requestPinWidget
import service.startKeyService
import settings.SettingsViewModel
import startup.StartupRequest
import widget.KeyGlanceWidget

class MainActivity : ComponentActivity() {

    val nfcViewModel: NfcViewModel by viewModels()
    val settingsViewModel: SettingsViewModel by viewModels()
    val mainViewModel: MainViewModel by viewModels()
    /**
     * Kept as the Lazy delegate itself rather than a delegated property, so the IslandViewModel is
     * created only when something reads its value.
     */
    val islandViewModelLazy: Lazy<IslandViewModel> = viewModels()

    /**
     * Compose state set to true when any requested permission is refused or a rationale should be
     * shown; nothing in this class sets it back to false.
     */
    val permissionDenied = mutableStateOf(false)
    val dialogVisible = mutableStateOf(false)

    // 核心权限申请器
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        if (results.values.any { !it }) {
            // A single refusal marks the whole request as denied: granting scan and connect but
            // refusing location still sets the flag.
            permissionDenied.value = true
        }
    }

    /**
     * Runs for each config emitted by savedConfigs. It broadcasts ACTION_APPWIDGET_UPDATE to each
     * of the three classic providers that has at least one placed widget, and asks to pin an
     * MGWidget only if none of them has any. It then writes a timestamp into each Glance widget's
     * state and redraws every KeyGlanceWidget off the main thread.
     */
    suspend fun onConfigSaved(config: WidgetConfig) {
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        val appWidgetManager = AppWidgetManager.getInstance(this)
        // Stays false only when all three providers report empty id arrays.
        var updated = false
        for (provider in listOf(MGWidget::class.java, MGWidgetIcon::class.java, SmallWidget::class.java)) {
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(this, provider))
            if (appWidgetIds.isEmpty()) {
                continue
            }
            // The explicit intent targets the provider class directly, so only that receiver gets
            // the broadcast, carrying just the ids it owns.
            val intent = Intent(this, provider)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            sendBroadcast(intent)
            updated = true
        }
        // 桌面上还没有任何小组件时，请求固定一个
        if (!updated) {
            requestPinWidget(this, config, MGWidget::class.java) {}
        }
        // A fresh millisecond timestamp under updated_at changes each Glance widget's stored state
        // on every save, even when the saved config is identical to the last one.
        GlanceAppWidgetManager(this).getGlanceIds(KeyGlanceWidget::class.java).forEach { glanceId ->
            updateAppWidgetState(this, glanceId) { prefs ->
                prefs[longPreferencesKey("updated_at")] = System.currentTimeMillis()
            }
        }
        // updateAll is launched on IO and not awaited, so onConfigSaved returns before the Glance
        // redraw finishes.
        lifecycleScope.launch(Dispatchers.IO) {
            KeyGlanceWidget().updateAll(this@MainActivity)
        }
    }

    /** 启动步骤的最后一步；树里没有说它还要做什么。 */
    fun completeStartup(request: StartupRequest) {}

    @Suppress("DEPRECATION", "MISSING_PERMISSION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 996 are handled here; any other code goes to super alone.
        if (requestCode == 996) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    var btDevice: BluetoothDevice? = null
                    // From API 33 the typed getParcelableExtra is used. The extra may be a
                    // ScanResult or a plain BluetoothDevice, so the ScanResult read is tried first
                    // and the BluetoothDevice read is the fallback.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val scanResult = data.getParcelableExtra(
                            CompanionDeviceManager.EXTRA_DEVICE,
                            ScanResult::class.java
                        )
                        if (scanResult != null) {
                            btDevice = scanResult.device
                        } else {
                            btDevice = data.getParcelableExtra(
                                CompanionDeviceManager.EXTRA_DEVICE,
                                BluetoothDevice::class.java
                            )
                        }
                    } else {
                        @Suppress("DEPRECATION")
                        val parcelable = data.getParcelableExtra<Parcelable>(
                            @Suppress("DEPRECATION")
                            CompanionDeviceManager.EXTRA_DEVICE
                        )
                        // Below API 33 the extra is read as an untyped Parcelable and its type is
                        // checked at runtime; any other type leaves btDevice null.
                        when (parcelable) {
                            is ScanResult -> btDevice = parcelable.device
                            is BluetoothDevice -> btDevice = parcelable
                        }
                    }
                    val deviceManager = ConfigRepository.PreferencesFactory.obtainDeviceManager(this)
                    if (btDevice != null) {
                        AppLogger.info("MainActivity", "伙伴设备注册成功: ${btDevice.address}")
                        Toast.makeText(this, "数字钥匙伙伴设备已关联", Toast.LENGTH_SHORT).show()
                        lifecycleScope.launch(Dispatchers.IO) {
                            // The address is saved on IO without waiting for it, while
                            // companionBound is set right away, so the view model can show bound
                            // before the address is stored.
                            deviceManager.saveCompanionAddress(btDevice?.address)
                        }
                        nfcViewModel.updateState { it.copy(companionBound = true) }
                    } else {
                        AppLogger.error(null, "MainActivity", "伙伴关联返回成功，但蓝牙设备为空")
                    }
                } catch (e: Exception) {
                    // Any exception while unpacking is logged and swallowed, so the key-service
                    // check below still runs.
                    AppLogger.error(e, "MainActivity", "解包伙伴设备数据异常: ${e.message}")
                }
            } else {
                AppLogger.info("MainActivity", "用户取消伙伴设备绑定或关联失败, resultCode=$resultCode")
            }
            // Runs after success, cancellation and failure alike, as long as the request code
            // matched.
            if (ConfigRepository.PreferencesFactory.obtainDeviceManager(this).isDigitalKeyEnabled()) {
                startKeyService(applicationContext, true, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collects until the activity is destroyed. Each emission awaits onConfigSaved before the
        // next config is taken, so a slow save delays the following one.
        lifecycleScope.launch(Dispatchers.Main) {
            settingsViewModel.savedConfigs.collect { config -> onConfigSaved(config) }
        }
        // 启动步骤（helpers/CollectorAdapter.kt 第 0 种）在设置载入后运行一次，读到的是已存的设置。
        lifecycleScope.launch { mainViewModel.statusFlow.filter { it.ready }.take(1).collect(CollectorAdapter(this@MainActivity, 0, StartupRequest())) }
        enableEdgeToEdge()

        if (requiredPermissions().any {
                ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }) {
            // 需要向用户解释时不直接申请，交给界面展示说明
            if (requiredPermissions().any { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }) {
                // When a rationale should be shown for any permission, nothing is requested here.
                permissionDenied.value = true
            } else {
                // The launched list is built apart from requiredPermissions(). Android 12 and
                // later gets scan, connect and fine location, earlier versions get the legacy
                // Bluetooth pair plus both location permissions, and Android 13 adds
                // notifications, so Android 14 asks for four.
                val list = mutableListOf<String>()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    list.add("android.permission.BLUETOOTH_SCAN")
                    list.add("android.permission.BLUETOOTH_CONNECT")
                    list.add("android.permission.ACCESS_FINE_LOCATION")
                } else {
                    list.add("android.permission.BLUETOOTH")
                    list.add("android.permission.BLUETOOTH_ADMIN")
                    list.add("android.permission.ACCESS_FINE_LOCATION")
                    list.add("android.permission.ACCESS_COARSE_LOCATION")
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    list.add("android.permission.POST_NOTIFICATIONS")
                }
                permissionLauncher.launch(list.toTypedArray())
            }
        }

        setContent {
            // Set after the permission check whatever its outcome; the activity itself is passed
            // to MainScreen.
            MainScreen(this@MainActivity)
        }

    }

    @Suppress("DEPRECATION")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent instead of the launch intent.
        setIntent(intent)

        // Tags are read only while NFC mode is enabled; otherwise the intent is stored but not
        // examined.
        if (nfcViewModel.nfcEnabled.value) {
            val tag: Tag? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag::class.java)
            } else {
                intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            }

            if (tag != null) {
                // 标签 ID 的十六进制串，结果未被使用
                tag.id.joinToString("") { "%02X".format(it) }
                // tryEmit does not suspend, and its return value is not checked.
                nfcViewModel.tagEvents.tryEmit(tag)
            }
            // Clearing the action leaves the stored intent with its tag extra but without its NFC
            // action.
            intent.action = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Android expects foreground dispatch to be enabled in onResume and disabled in onPause;
        // while it is active, tags go to this activity first.
        if (nfcViewModel.nfcEnabled.value) {
            val nfcAdapter = NfcAdapter.getDefaultAdapter(this)
            nfcAdapter?.let { adapter ->
                val intent = Intent(this, MainActivity::class.java).apply {
                    // SINGLE_TOP delivers dispatched tags to the running instance through
                    // onNewIntent instead of starting a new activity.
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                // FLAG_MUTABLE lets the system add the tag extras to this intent. The null filters
                // and tech lists that follow dispatch every tag type.
                val pendingIntent = PendingIntent.getActivity(
                    this, 0, intent, PendingIntent.FLAG_MUTABLE
                )
                adapter.enableForegroundDispatch(this, pendingIntent, null, null)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (nfcViewModel.nfcEnabled.value) {
            val nfcAdapter = NfcAdapter.getDefaultAdapter(this)
            nfcAdapter?.disableForegroundDispatch(this)
        }
        // Triggers the lock on every pause of this activity when auto-lock is on, whether or not
        // NFC mode is enabled.
        if (ConfigRepository.PreferencesFactory.obtainDeviceManager(this).isAutoLockEnabled()) {
            nfcViewModel.lock(this, true)
        }
    }
}
