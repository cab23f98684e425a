/*
 * Keeps the app's settings behind one shared AuthRepository, and every helper field is built over
 * that api store. Most getters read a value from a helper's store, passing a default, and cast the
 * untyped result. Enum settings are stored as ints and mapped back to the entry with a matching
 * value, with a fixed entry as the fallback. Writers pass the store an edit, which is either a
 * writer object or a lambda over MutablePreferences. Suspend readers call sync first, which awaits
 * the store's ready deferred, and the companion and PreferencesFactory return the app-wide
 * instance from pool.
 */
package app.sync

import android.content.Context
import app.dashboard.Slot
import app.ui.theme.PresetOption
import java.io.File
import app.connection.ConnectionHelper
import app.connection.ConnectionHelperFactory
import app.edit.ConfigSaveEdit
import app.holder.LazyValue
import app.input.InputFocusState
import app.lambda.AppConfigFactory
import app.metric.LiveMetric
import app.prefs.FlowTransform
import app.alert.ui.ListDefaults
import app.preset.PresetValues
import app.record.DeviceRecord
import app.sync.tasks.ConfigSyncTask
import auth.repository.AuthRepository
import androidx.datastore.preferences.core.MutablePreferences
import com.my.mg.MainApplication
import com.my.mg.core.data.datastore.AppControlConfig
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import logging.AppLogger

/**
 * 配置仓库，管理应用的各种配置选项
 */
class ConfigRepository(val context: Context) {

    /**
     * This single store backs every helper below. Its dataFlow and ready are cast where they are
     * used, so any other runtime type throws ClassCastException.
     */
    val api = AuthRepository(ConnectionHelperFactory(context))
    val timeSettings = LiveMetric(api, 8)
    val encryptedPrefsHelper = ConnectionHelper(api, 2)
    val deviceSettings = InputFocusState(api)
    val controlSettings = ConnectionHelper(api, 3)
    val appSettings = LiveMetric(api, 7)
    val fuelRecordsStore = ConnectionHelper(api, 4)
    val prefsStore = DeviceRecord().apply { store = api }
    /**
     * The cast of api.dataFlow to TransportProvider runs during construction. If dataFlow has
     * another type, building the repository fails.
     */
    val activeProfileHelper = LazyValue(0).also { h ->
        val dataFlow = api.dataFlow as TransportProvider
        h.store = api
        h.listDefaults = ListDefaults(dataFlow, 2)
        h.flowTransform = FlowTransform(1, dataFlow)
        h.flowMapper = PrefsFlowMapper(dataFlow, 0)
        h.secondaryListDefaults = ListDefaults(dataFlow, 3)
    }
    /**
     * The settings helper: the shared store, the skin flow over its data (the stored skin id as a
     * ThemeStyle) and the store again as the cached read.
     */
    val settings = LazyValue(1).also { h ->
        h.store = api
        h.skinFlow = PreferenceFlow(api.dataFlow, 0)
        h.cache = api
    }
    val controlConfig = SyncRepository(api, 0)
    val driveSettings = SyncRepository(api, 1)

    /** 当前车辆 VIN 的设置：共享存储与它的流。 */
    val vinPreference = StoredPreference(api, (api.dataFlow as TransportProvider).map { it[PreferenceKeys.vinKey].orEmpty() })

    /** 蓝牙钥匙（JSON 原文，没有时为 null）的设置流。 */
    val bluetoothKeyPreference = StoredPreference(api, (api.dataFlow as TransportProvider).map { it[PreferenceKeys.bluetoothKeyKey] })

    /**
     * As in the other getters, readValue gives an untyped result that is cast here. If a value of
     * another type is stored under this key, the cast throws instead of returning a string.
     */
    fun getAccountId(): String =
        (appSettings.store as AuthRepository).readValue(PreferenceKeys.ACCOUNT_ID, "") as String

    /** 当前用户 id（user_id），日志上传的文件名用它（app/task/SuspendTask.kt kind 6）。 */
    fun currentUserId(): String = api.readValue(PreferenceKeys.userIdKey, "") as String

    /**
     * The default joins PresetValues.items with a full-width comma, so items a and b give "a，b",
     * and an empty list gives an empty string.
     */
    fun getSeparator(): String = driveSettings.store.readValue(
        PreferenceKeys.SEPARATOR,
        PresetValues.items.joinToString("，")
    ) as String

    fun getCarName(): String =
        (appSettings.store as AuthRepository).readValue(PreferenceKeys.carNameKey, "") as String

    /**
     * Casting to Number and then calling toLong accepts an Int or a Long stored value; the default
     * passed is -1.
     */
    fun getTimeoutMillis(): Long =
        ((timeSettings.store as AuthRepository).readValue(PreferenceKeys.TIMEOUT_MILLIS, -1L) as Number).toLong()

    /**
     * The stored int is read again inside the lambda for each entry until one matches. A value
     * that no entry carries, for example 5 when no entry has value 5, gives SYSTEM.
     */
    fun getDisplayMode(): DisplayMode = DisplayMode.values()
        .firstOrNull {
            it.value == ((activeProfileHelper.store as AuthRepository)
                .readValue(PreferenceKeys.DISPLAY_MODE, 0) as Number).toInt()
        }
        ?: DisplayMode.SYSTEM

    /**
     * Casting to Number and calling toFloat accepts any numeric stored type. The default is -90,
     * which is three below the -87 default of getUnlockThreshold.
     */
    fun getLockThreshold(): Float =
        (driveSettings.store.readValue(PreferenceKeys.lockThresholdKey, -90f) as Number).toFloat()

    fun getMqttPrivateKey(): String = controlConfig.store.readValue(PreferenceKeys.mqttPrivateKeyKey, "") as String

    fun isSafeModeEnabled(): Boolean = driveSettings.store.readValue(PreferenceKeys.SAFE_MODE, false) as Boolean

    fun isDriveModeEnabled(): Boolean = driveSettings.store.readValue(PreferenceKeys.DRIVE_MODE, false) as Boolean

    /** 配置不可用或 VIN 在黑名单中时返回 true。 */
    fun isVinBlacklisted(vin: String): Boolean {
        val config = controlConfig.currentConfig()
        return !config.isAvailable || vin in config.blacklist
    }

    fun getServerUrl(): String =
        (appSettings.store as AuthRepository).readValue(PreferenceKeys.LOCAL, "") as String

    /**
     * The default index is 1, and an index that no PopupPosition entry carries gives MIDDLE.
     */
    fun getPopupPosition(): PopupPosition {
        val idx = (driveSettings.store.readValue(PreferenceKeys.POPUP_POSITION, 1) as Number).toInt()
        return PopupPosition.entries.firstOrNull { it.value == idx } ?: PopupPosition.MIDDLE
    }

    fun getFirmwareVersion(): String =
        (deviceSettings.store as AuthRepository).readValue(PreferenceKeys.FIRMWARE_VERSION, "") as String

    fun getModelName(): String =
        (deviceSettings.store as AuthRepository).readValue(PreferenceKeys.MODEL_NAME, "") as String

    fun getDeviceId(): String =
        (deviceSettings.store as AuthRepository).readValue(PreferenceKeys.DEVICE_ID, "") as String

    fun getBrand(): String =
        (appSettings.store as AuthRepository).readValue(PreferenceKeys.BRAND, "MG") as String

    fun getRegion(): String =
        (appSettings.store as AuthRepository).readValue(PreferenceKeys.REGION, "") as String

    /**
     * A blank or missing value gives null. JSON that fails to decode also gives null, because
     * runCatching turns the exception into null.
     */
    fun getBluetoothKey(): BluetoothKey? {
        val repo = driveSettings.store
        val raw = repo.readValue(PreferenceKeys.BLUETOOTH_KEY, "") as String
        if (raw.isBlank()) return null
        return runCatching {
            (repo.json as Json).decodeFromString(BluetoothKey.serializer(), raw)
        }.getOrNull()
    }

    fun isTelemetryEnabled(): Boolean = controlConfig.store.readValue(PreferenceKeys.TELEMETRY, false) as Boolean

    fun getControlPin(): String =
        (deviceSettings.store as AuthRepository).readValue(PreferenceKeys.pinKey, "") as String

    fun getApiVersion(): String =
        (appSettings.store as AuthRepository).readValue(PreferenceKeys.API_VERSION, "2") as String

    fun getVinCode(): String =
        (appSettings.store as AuthRepository).readValue(PreferenceKeys.VIN, "") as String

    /** 登录得到的访问令牌（access_token）。 */
    fun getAccessToken(): String =
        (appSettings.store as AuthRepository).readValue(PreferenceKeys.accessTokenKey, "") as String

    /**
     * Unlike the other flags, this one defaults to true, so a store that never wrote the key
     * counts as complete.
     */
    fun isOnboardingComplete(): Boolean =
        driveSettings.store.readValue(PreferenceKeys.ONBOARDING_COMPLETE, true) as Boolean

    fun getConnectionType(): ConnectionType {
        val idx = (driveSettings.store.readValue(PreferenceKeys.CONNECTION_TYPE, 0) as Number).toInt()
        return ConnectionType.entries.firstOrNull { it.value == idx } ?: ConnectionType.BLUETOOTH
    }

    /**
     * Uses the same per-entry lookup as getDisplayMode, but reads THEME_MODE and falls back to
     * DEFAULT.
     */
    fun getThemeMode(): ThemeMode = ThemeMode.values()
        .firstOrNull {
            it.value == ((activeProfileHelper.store as AuthRepository)
                .readValue(PreferenceKeys.THEME_MODE, 0) as Number).toInt()
        }
        ?: ThemeMode.DEFAULT

    fun isBluetoothPairingEnabled(): Boolean =
        (deviceSettings.store as AuthRepository).readValue(PreferenceKeys.BLUETOOTH_PAIRING, false) as Boolean

    fun isPremiumUser(): Boolean =
        (controlSettings.store as AuthRepository).readValue(PreferenceKeys.PREMIUM_USER, false) as Boolean

    fun isAutoLockEnabled(): Boolean = controlConfig.store.readValue(PreferenceKeys.AUTO_LOCK, false) as Boolean

    /**
     * The default is 0, and an index that no FloatingMode entry carries gives FLOATING_POPUP.
     */
    fun getFloatingPopupMode(): FloatingMode {
        val idx = ((activeProfileHelper.store as AuthRepository)
            .readValue(PreferenceKeys.FLOATING_POPUP_MODE, 0) as Number).toInt()
        return FloatingMode.entries.firstOrNull { it.value == idx } ?: FloatingMode.FLOATING_POPUP
    }

    fun getUnlockThreshold(): Float =
        (driveSettings.store.readValue(PreferenceKeys.unlockThresholdKey, -87f) as Number).toFloat()

    fun isNavigationEnabled(): Boolean = driveSettings.store.readValue(PreferenceKeys.NAVIGATION, false) as Boolean

    fun isVoiceControlEnabled(): Boolean =
        controlConfig.store.readValue(PreferenceKeys.VOICE_CONTROL, false) as Boolean

    fun isLocationShared(): Boolean =
        (controlSettings.store as AuthRepository).readValue(PreferenceKeys.LOCATION_SHARED, false) as Boolean

    fun isDoorLockEnabled(): Boolean = controlConfig.store.readValue(PreferenceKeys.DOOR_LOCK, false) as Boolean

    fun isLightsEnabled(): Boolean = controlConfig.store.readValue(PreferenceKeys.LIGHTS, false) as Boolean

    fun isAutoUnlockEnabled(): Boolean = controlConfig.store.readValue(PreferenceKeys.AUTO_UNLOCK, false) as Boolean

    fun isHornEnabled(): Boolean = controlConfig.store.readValue(PreferenceKeys.HORN, false) as Boolean

    fun isDigitalKeyEnabled(): Boolean = driveSettings.store.readValue(PreferenceKeys.isDigitalKeyEnabledKey, false) as Boolean

    fun isDebugLoggingEnabled(): Boolean =
        driveSettings.store.readValue(PreferenceKeys.DEBUG_LOGGING, false) as Boolean

    /**
     * syncOnStartup saves each fetched remote config through this method.
     */
    suspend fun saveControlConfig(config: AppControlConfig) {
        controlConfig.store.edit(ConfigSaveEdit(controlConfig, config, null, 1))
    }

    /**
     * Passes the Long to ReferenceTimeWriter as an edit of the drive settings store.
     */
    suspend fun setTimeout(vin: Long) {
        driveSettings.store.edit(ReferenceTimeWriter(vin, null, 0))
    }

    /**
     * ConfigWaitCoroutine calls this with 0 and with the current clock time.
     */
    suspend fun setTimeoutMillis(timeoutMillis: Long) {
        (timeSettings.store as AuthRepository).edit(TimeOffsetWriter(timeoutMillis, null, 0))
    }

    /** 清除保存的下载 id（写 0）。 */
    suspend fun clearTimeoutMillis() {
        setTimeoutMillis(0L)
    }

    suspend fun setBluetoothPaired(b: Boolean) {
        (deviceSettings.store as AuthRepository).edit(BooleanPreferenceWriter(b, null, 0))
    }

    suspend fun setDriveModeActive(enabled: Boolean) {
        controlConfig.store.edit(BooleanPreferenceWriter(enabled, null, 1))
    }

    suspend fun setLocationEnabled(enabled: Boolean) {
        (encryptedPrefsHelper.store as AuthRepository).edit(SetEnabledCoroutine(enabled, null, 3))
    }

    suspend fun saveBluetoothKey(key: BluetoothKey) {
        driveSettings.store.edit(BluetoothKeySync(key, driveSettings, null))
    }

    /** 蓝牙钥匙到期时间（毫秒），小组件刷新时据此续期。 */
    suspend fun saveBluetoothKeyExpiry(expiry: Long) {
        // Writes the raw Long under its own expiration key and leaves the key JSON that
        // getBluetoothKey decodes untouched.
        driveSettings.store.edit { prefs: MutablePreferences ->
            prefs[PreferenceKeys.bluetoothKeyExpirationTimeKey] = expiry
        }
    }

    /**
     * Every suspend read in this class goes through here. The cast expects api.ready to be a
     * Deferred, and await rethrows if that deferred completed exceptionally.
     */
    suspend fun sync() {
        (api.ready as Deferred<*>).await()
    }

    suspend fun reload(): Any? {
        sync()
        // Once the store is ready, returns the first value the data flow emits, typed as Any?.
        return (api.dataFlow as TransportProvider).first()
    }

    /** 车辆页的控制卡片设置（controlSettings 的布局流）读自共享存储：等它载入。 */
    suspend fun syncControlSettings() {
        sync()
    }

    /** Loads the store: suspends until the first Preferences are in. */
    suspend fun load(@Suppress("UNUSED_PARAMETER") context: Context) {
        sync()
    }

    /** 云端 app_control.json 的自动日志开关（本地保存的那份）；先等存储加载完。 */
    suspend fun isAutoLogEnabled(): Boolean {
        sync()
        // Reads only the saved copy of the config; nothing is fetched here.
        return controlConfig.currentConfig().autoLogEnabled
    }

    /**
     * Applies the stored app control config at start (a config that turns auto-logging off stops
     * a running recorder), then fetches app_control.json from Gitee and saves it: recording starts
     * when the remote turns auto-logging on and the stored config had it off, and stops when the
     * remote turns it off. A failed fetch leaves the stored config as it is.
     */
    suspend fun syncOnStartup(context: Context) {
        try {
            // Waits for the store before the local config is read.
            sync()
            val localConfig = controlConfig.currentConfig()
            // The recorder is stopped before any fetch happens, so if the fetch then fails it
            // still stays stopped when the stored config has auto-logging off.
            if (!localConfig.autoLogEnabled && AppLogger.recorder.isRecording.value) {
                AppLogger.stop()
            }
            // A failed load is logged and yields null.
            val remoteConfig = runCatching { withContext(Dispatchers.IO) { ConfigSyncTask.fetchAppControlConfig() } }
                .onFailure { AppLogger.e(it, "MainConfigCoordinator", "获取 app_control.json 失败") }
                .getOrNull() ?: return
            // The remote config is saved before the logger is touched, so the stored config is
            // already updated if starting the recorder then throws.
            saveControlConfig(remoteConfig)
            // The logger is started here only when the local config had not already started it.
            if (remoteConfig.autoLogEnabled && !localConfig.autoLogEnabled) {
                (context.applicationContext as? MainApplication)?.startAutoLogRecording()
                // Returning here skips the stop check below, which cannot apply because the remote
                // config has auto-logging on.
                return
            }
            // This point is reached when the remote config turns logging off, or when both configs
            // have it on; in the second case this check does nothing.
            if (!remoteConfig.autoLogEnabled && AppLogger.recorder.isRecording.value) {
                AppLogger.stop()
            }
        } catch (e: Exception) {
            // Any exception, including one from sync or from saving, is logged here and not
            // rethrown, so startup carries on.
            AppLogger.logError(e, "ConfigRepository", "启动同步配置失败")
        }
    }

    /** A null address removes the stored one. */
    suspend fun saveCompanionAddress(address: String?) {
        api.edit { prefs: MutablePreferences ->
            if (address != null) {
                prefs[PreferenceKeys.companionDeviceAddressKey] = address
            } else {
                prefs.remove(PreferenceKeys.companionDeviceAddressKey)
            }
        }
    }

    /** 车辆卡片上状态标记（锁、车窗、充电）的顺序，逗号分隔存进 badgeOrderKey。 */
    suspend fun saveSlotOrder(order: List<String>) {
        // For example, ["lock", "window"] is stored as "lock,window", and an empty list stores an
        // empty string.
        api.edit { prefs: MutablePreferences -> prefs[PreferenceKeys.badgeOrderKey] = order.joinToString(",") }
    }

    /**
     * 车辆页的卡片布局存进 cardLayoutV1Key："A,B,-C"，显示的卡片按顺序在前，其余卡片加 "-" 记为收起。
     */
    suspend fun saveVisibleSlots(slots: List<Slot>) {
        // Visible slots keep the caller's order, and hidden ones follow Slot.entries order. With
        // entries A, B, C and slots [C], the string is "C,-A,-B"; an empty list marks every slot
        // hidden.
        val raw = (slots.map { it.name } + Slot.entries.filter { it !in slots }.map { "-" + it.name }).joinToString(",")
        api.edit(ProfileStringWriter(raw, null, 4))
    }

    /** 车辆卡片的报告链接所带的车辆标识：当前车辆的 VIN。 */
    fun displayName(): String = getVinCode()

    /** 车辆卡片上是否显示开关。 */
    fun isCompactModeEnabled(): Boolean = controlConfig.store.readValue(PreferenceKeys.compactModeKey, false) as Boolean

    /** 清掉停车照片：删除 files/parking/parking_latest.jpg 及其时间。 */
    suspend fun clearParking(context: Context) {
        // delete() returns false when the photo is absent, and that result is ignored, so the
        // stored time is removed either way.
        File(File(context.filesDir, "parking"), "parking_latest.jpg").delete()
        api.edit { prefs: MutablePreferences -> prefs.remove(PreferenceKeys.parkingPhotoUpdatedAtKey) }
    }

    /** 界面风格（appSkinConfigKey），主界面随之切换。 */
    suspend fun setThemeStyle(style: ThemeStyle) {
        api.edit { prefs: MutablePreferences -> prefs[PreferenceKeys.appSkinConfigKey] = style.id }
    }

    /** 深浅色模式（darkModeConfigKey），应用与小组件都按它取色。 */
    suspend fun setThemeMode(mode: DisplayMode) {
        api.edit { prefs: MutablePreferences -> prefs[PreferenceKeys.darkModeConfigKey] = mode.value }
    }

    /** 小组件主题色（themeColorConfigKey）。 */
    suspend fun setWidgetTheme(theme: ThemeMode) {
        api.edit { prefs: MutablePreferences -> prefs[PreferenceKeys.themeColorConfigKey] = theme.value }
    }

    /** 小组件字体微调（fontSizeOffsetKey），加到小组件每个字号上。 */
    suspend fun setWidgetFontOffset(offset: Float) {
        api.edit(FloatSettingUploader(offset, null))
    }

    /** 玻璃态的配色（glassMeshPresetConfigKey，存序号）。 */
    suspend fun setMeshPalette(palette: PresetOption) {
        // Stores the enum ordinal, so reordering the PresetOption entries changes which palette a
        // stored number stands for.
        api.edit { prefs: MutablePreferences -> prefs[PreferenceKeys.glassMeshPresetConfigKey] = palette.ordinal }
    }

    companion object {
        /**
         * Every accessor in the companion and in PreferencesFactory gets the repository from this
         * pool's getConfigRepository.
         */
        @JvmField
        val pool = AppConfigFactory(19)

        @Volatile
        @JvmField
        var instance: ConfigRepository? = null

        /** The app-wide repository (pool.getConfigRepository). */
        @JvmStatic
        fun get(context: Context): ConfigRepository = pool.getConfigRepository(context)

        @JvmStatic
        fun getInstance(context: Context): ConfigRepository = pool.getConfigRepository(context)
    }

    /** Other names callers use for the same app-wide repository. */
    object PreferencesFactory {
        @JvmStatic
        fun obtainDeviceManager(context: Context): ConfigRepository = pool.getConfigRepository(context)

        @JvmStatic
        fun create(context: Context): ConfigRepository = pool.getConfigRepository(context)

        @JvmStatic
        fun get(context: Context): ConfigRepository = pool.getConfigRepository(context)

        @JvmStatic
        fun getInstance(context: Context): ConfigRepository = pool.getConfigRepository(context)
    }

}
