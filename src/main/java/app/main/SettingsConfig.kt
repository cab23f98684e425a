/*
 * Moves settings between the preferences store and a Compose state holder. load syncs the
 * repository, takes one snapshot of its data flow and maps it through read. saveConfig copies the
 * state's fields back in one edit, then writes the PIN flag in a second edit. read fills every
 * missing key from a fresh MainUiState or an empty value. saveConfig writes whatever the state
 * holds, so saving before load stores those fallbacks.
 */
package app.main

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.Preferences
import app.sync.BooleanPreferenceWriter
import app.sync.ConfigRepository
import app.sync.DynamicIslandMode
import app.sync.PreferenceKeys
import app.sync.ShakeSensitivity
import app.sync.ShakeTriggerChannel
import app.sync.TransportProvider
import com.my.mg.data.MainUiState
import com.my.mg.feature.vehicle.data.model.RemoteConfig
import kotlinx.serialization.json.Json
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.AppLogger

/**
 * 设置页编辑的设置（[state]）与存储之间的读写：[load] 从存储读出，[saveConfig] 写回
 * （账号、车辆、数字钥匙与解锁、灵动岛、MQTT、违停预警各项）。
 */
class SettingsConfig(private val repository: ConfigRepository, private val state: MutableState<MainUiState>) {

    /** 载入时所在的设置页（返回栈条目的 id）。 */
    private var loadedPage: String? = null

    /** 等存储载入后读出全部设置；[page] 已载入过（换界面风格重建同一页）时不再载入。 */
    suspend fun load(page: String?) {
        // Example: load("a") twice reads once, while load(null) always reloads because the null
        // check skips the guard.
        if (page != null && page == loadedPage) return
        // Recorded before the sync, so a second call for the same page made while this one is
        // suspended returns at once.
        loadedPage = page
        repository.sync()
        // first() takes one snapshot and stops collecting. Later store changes reach the state
        // only on a load for another page.
        state.value = read((repository.api.dataFlow as TransportProvider).first())
    }

    /** 把 [state] 写回存储；[notify] 为 true 时提示保存结果。写入失败返回 false。 */
    suspend fun saveConfig(context: Context, notify: Boolean): Boolean {
        // The state is read once here, so edits made while the write is in progress are not part
        // of this save.
        val s = state.value
        val saved = try {
            // All keys in this block go into one edit. An exception from it or from the edit below
            // lands in the catch and makes the result false.
            repository.api.edit { p ->
                p[PreferenceKeys.carNameKey] = s.carName
                // 所选车型与颜色，及 config.json 里该车型的车图与油箱、电池容量（存为文本）
                p[PreferenceKeys.carModelKey] = s.carModel
                p[PreferenceKeys.colorKey] = s.color
                // The image URL and capacities are written only when the chosen brand and model
                // appear in the loaded list; otherwise the stored values stay. A colour that is
                // not in the list writes an empty image URL.
                s.carConfigList.firstOrNull { it.brand == s.carBrand && it.model == s.carModel }?.let { c ->
                    p[PreferenceKeys.carImageUrlKey] = c.colors.firstOrNull { it.name == s.color }?.imageUrl.orEmpty()
                    p[PreferenceKeys.carFuelCapacityKey] = c.fuel.toString()
                    p[PreferenceKeys.carBatteryCapacityKey] = c.battery.toString()
                }
                p[PreferenceKeys.plateNumberKey] = s.plateNumber
                p[PreferenceKeys.pinKey] = s.pin
                p[PreferenceKeys.isAutoRefreshKey] = s.isAutoRefresh
                p[PreferenceKeys.isLockWindowKey] = s.isLockWindow
                p[PreferenceKeys.isAppHiddenKey] = s.isAppHidden
                p[PreferenceKeys.isDigitalKeyEnabledKey] = s.isDigitalKeyEnabled
                p[PreferenceKeys.isAutoProximityUnlockKey] = s.isAutoProximityUnlock
                p[PreferenceKeys.lockThresholdKey] = s.lockThreshold
                p[PreferenceKeys.unlockThresholdKey] = s.unlockThreshold
                p[PreferenceKeys.isRequireTrendKey] = s.isRequireTrend
                p[PreferenceKeys.isNfcUnlockEnabledKey] = s.isNfcUnlockEnabled
                // 空的卡片 ID 不覆盖已绑定的卡片
                if (s.nfcCardUid.isNotBlank()) p[PreferenceKeys.nfcCardUidKey] = s.nfcCardUid
                p[PreferenceKeys.isShakeUnlockEnabledKey] = s.isShakeUnlockEnabled
                // Enum settings are stored by their value field, which read maps back by searching
                // entries.
                p[PreferenceKeys.shakeTriggerChannelKey] = s.shakeTriggerChannel.value
                p[PreferenceKeys.shakeSensitivityKey] = s.shakeSensitivity.value
                p[PreferenceKeys.isMqttEnabledKey] = s.isMqttEnabled
                p[PreferenceKeys.mqttPrivateKeyKey] = s.mqttPrivateKey
                p[PreferenceKeys.isDynamicIslandEnabledKey] = s.isDynamicIslandEnabled
                p[PreferenceKeys.dynamicIslandModeKey] = s.dynamicIslandMode.value
                p[PreferenceKeys.isAccessibilityEnabledKey] = s.isAccessibilityEnabled
                p[PreferenceKeys.isParkingAlertEnabledKey] = s.isParkingAlertEnabled
                p[PreferenceKeys.parkingAlertKeywordsKey] = s.parkingAlertKeywords
            }
            // This is a separate edit after the main one. If it fails, the fields above are
            // already stored, yet the result is false.
            repository.api.edit(BooleanPreferenceWriter(s.pinCodeEnable, null, 2))
            true
        } catch (e: Exception) {
            AppLogger.logError(e, "SettingsConfig", "保存设置失败")
            false
        }
        if (notify) {
            // Toasts are shown on the main thread. The result is returned whether or not notify is
            // set.
            withContext(Dispatchers.Main) {
                Toast.makeText(context, if (saved) "设置已保存" else "保存设置失败", Toast.LENGTH_SHORT).show()
            }
        }
        return saved
    }

    companion object {
        /** 存储里的设置换成设置页的状态；没存过的项取 [MainUiState] 的默认值。 */
        fun read(p: Preferences): MainUiState {
            val d = MainUiState()
            // isLoadingConfig is forced false, so a state built here always reads as loaded. JSON
            // that fails to parse gives an empty model list instead of an exception. A stored enum
            // value matching no entry falls back to the default. Most text fields fall back to
            // empty strings, but carBrand and parkingAlertKeywords keep their defaults.
            return d.copy(
                isLoadingConfig = false,
                // 云端车型配置（config.json，由 RemoteConfigSync 存下）
                carConfigList = p[PreferenceKeys.remoteConfigKey]
                    ?.let { runCatching { Json.decodeFromString(RemoteConfig.serializer(), it).saic }.getOrNull() }.orEmpty(),
                carBrand = p[PreferenceKeys.carBrandKey] ?: d.carBrand,
                carModel = p[PreferenceKeys.carModelKey] ?: "",
                carName = p[PreferenceKeys.carNameKey] ?: "",
                vin = p[PreferenceKeys.vinKey] ?: "",
                color = p[PreferenceKeys.colorKey] ?: "",
                plateNumber = p[PreferenceKeys.plateNumberKey] ?: "",
                accessToken = p[PreferenceKeys.accessTokenKey] ?: "",
                isConfigured = p[PreferenceKeys.isConfiguredKey] ?: false,
                userId = p[PreferenceKeys.userIdKey] ?: "",
                userName = p[PreferenceKeys.userNameKey] ?: "",
                pin = p[PreferenceKeys.pinKey] ?: "",
                isAutoRefresh = p[PreferenceKeys.isAutoRefreshKey] ?: false,
                isAppHidden = p[PreferenceKeys.isAppHiddenKey] ?: false,
                isDigitalKeyEnabled = p[PreferenceKeys.isDigitalKeyEnabledKey] ?: false,
                isAutoProximityUnlock = p[PreferenceKeys.isAutoProximityUnlockKey] ?: false,
                isNfcUnlockEnabled = p[PreferenceKeys.isNfcUnlockEnabledKey] ?: false,
                nfcCardUid = p[PreferenceKeys.nfcCardUidKey] ?: "",
                isShakeUnlockEnabled = p[PreferenceKeys.isShakeUnlockEnabledKey] ?: false,
                shakeTriggerChannel = ShakeTriggerChannel.entries.firstOrNull { it.value == p[PreferenceKeys.shakeTriggerChannelKey] } ?: d.shakeTriggerChannel,
                shakeSensitivity = ShakeSensitivity.entries.firstOrNull { it.value == p[PreferenceKeys.shakeSensitivityKey] } ?: d.shakeSensitivity,
                isParkingAlertEnabled = p[PreferenceKeys.isParkingAlertEnabledKey] ?: false,
                parkingAlertKeywords = p[PreferenceKeys.parkingAlertKeywordsKey] ?: d.parkingAlertKeywords,
                isDynamicIslandEnabled = p[PreferenceKeys.isDynamicIslandEnabledKey] ?: false,
                dynamicIslandMode = DynamicIslandMode.entries.firstOrNull { it.value == p[PreferenceKeys.dynamicIslandModeKey] } ?: d.dynamicIslandMode,
                isLockWindow = p[PreferenceKeys.isLockWindowKey] ?: false,
                lockThreshold = p[PreferenceKeys.lockThresholdKey] ?: d.lockThreshold,
                unlockThreshold = p[PreferenceKeys.unlockThresholdKey] ?: d.unlockThreshold,
                isRequireTrend = p[PreferenceKeys.isRequireTrendKey] ?: d.isRequireTrend,
                isAccessibilityEnabled = p[PreferenceKeys.isAccessibilityEnabledKey] ?: false,
                isCompanionDevice = p[PreferenceKeys.isCompanionDeviceKey] ?: false,
                bluetoothKeyExpirationTime = p[PreferenceKeys.bluetoothKeyExpirationTimeKey] ?: 0L,
                pinBiometricEnable = p[PreferenceKeys.pinBiometricEnableKey] ?: false,
                pinCodeEnable = p[PreferenceKeys.pinCodeEnableKey] ?: false,
                isMqttEnabled = p[PreferenceKeys.isMqttEnabledKey] ?: false,
                mqttPrivateKey = p[PreferenceKeys.mqttPrivateKeyKey] ?: "",
            )
        }
    }
}
