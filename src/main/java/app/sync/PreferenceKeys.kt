/*
 * Declares the typed DataStore Preferences keys the app reads and writes; each key ties one stored
 * name to one value type. Renaming a key's string leaves values saved under the old name unread.
 * The later sections mostly give existing key objects further names rather than new storage, so a
 * write through any alias changes the value seen through the others. A few lines there create new
 * stored names instead. Properties marked @JvmField are static fields for Java callers, and the
 * rest are reached from Java through the object's INSTANCE getters.
 */
package app.sync

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/**
 * 全应用的存储 Key。
 */
object PreferenceKeys {
    // --- System & Dashboard ---
    @JvmField val bluetoothKeyExpirationTimeKey = longPreferencesKey("bluetooth_key_expiration_time")
    /**
     * This is the same key object as DISPLAY_MODE and INT_SETTING_1, so all three read and write
     * the one stored int dark_mode_config.
     */
    val darkModeConfigKey = intPreferencesKey("dark_mode_config")
    /**
     * Also reachable as THEME_MODE and INT_SETTING_2; the three names share one stored int.
     */
    val themeColorConfigKey = intPreferencesKey("theme_color_config")
    val appSkinConfigKey = intPreferencesKey("app_skin_config")
    val glassMeshPresetConfigKey = intPreferencesKey("glass_mesh_preset_config")
    
    // --- Servers ---
    /** Gitee 访问令牌，来自应用设置。 */
    val giteeTokenKey = stringPreferencesKey("gitee_token")
    val giteeBaseUrlKey = stringPreferencesKey("gitee_base_url")
    /** 车联网云端（VehicleApi / WidgetApi）的服务器地址，来自应用设置。 */
    val vehicleBaseUrlKey = stringPreferencesKey("vehicle_base_url")
    /** MQTT 服务器地址（如 tcp://127.0.0.1:1883），来自应用设置。 */
    val mqttBrokerUrlKey = stringPreferencesKey("mqtt_broker_url")

    // --- Vehicle Info ---
    @JvmField val deviceIdKey = stringPreferencesKey("deviceId")
    @JvmField val carBrandKey = stringPreferencesKey("car_brand")
    /**
     * Also MODEL_NAME and STRING_SETTING_2.
     */
    val carModelKey = stringPreferencesKey("car_model")
    val carNameKey = stringPreferencesKey("car_name")
    @JvmField val vinKey = stringPreferencesKey("vin")
    val colorKey = stringPreferencesKey("color")
    val plateNumberKey = stringPreferencesKey("plate_number")
    /**
     * Also LOCAL and STRING_SETTING_6; a write through any of them replaces car_image_url.
     */
    val carImageUrlKey = stringPreferencesKey("car_image_url")
    
    /**
     * Both capacities are string keys, so any number kept here is stored as text and must be
     * parsed by its reader.
     */
    val carFuelCapacityKey = stringPreferencesKey("car_fuel_capacity")
    val carBatteryCapacityKey = stringPreferencesKey("car_battery_capacity")
    /**
     * Listed for the backup as BOOLEAN_SETTING_1.
     */
    val isConfiguredKey = booleanPreferencesKey("is_configured")
    
    // --- UI ---
    @JvmField val fontSizeOffsetKey = floatPreferencesKey("font_size_offset")

    // --- User Info ---
    @JvmField val userIdKey = stringPreferencesKey("user_id")
    val userNameKey = stringPreferencesKey("user_name")
    val nickNameKey = stringPreferencesKey("nick_name")
    @JvmField val photoUrlKey = stringPreferencesKey("photo_url")
    
    // --- Auth & Sync ---
    val pinKey = stringPreferencesKey("pin")
    /**
     * Also BRAND and APP_ID, all naming the string stored as appid.
     */
    @JvmField val appIdKey = stringPreferencesKey("appid")
    /**
     * Also API_VERSION and BRAND_CODE, which share the string stored as brandcode.
     */
    @JvmField val brandCodeKey = stringPreferencesKey("brandcode")
    @JvmField val accessTokenKey = stringPreferencesKey("access_token")
    /**
     * Also BLUETOOTH_PAIRING and LOGGED_IN; the three names read and write one boolean, islogin.
     */
    @JvmField val isLoginKey = booleanPreferencesKey("islogin")
    val appTypeKey = stringPreferencesKey("appType")
    /**
     * Also TELEMETRY and BOOLEAN_SETTING_2.
     */
    @JvmField val isAutoRefreshKey = booleanPreferencesKey("is_autorefresh")
    @JvmField val isDigitalKeyEnabledKey = booleanPreferencesKey("is_digital_key_enabled")
    val isAutoProximityUnlockKey = booleanPreferencesKey("is_auto_proximity_unlock")
    val isDynamicIslandEnabledKey = booleanPreferencesKey("is_dynamic_island_enabled")
    /**
     * An int key, also named FLOATING_POPUP_MODE and INT_SETTING_5.
     */
    val dynamicIslandModeKey = intPreferencesKey("dynamic_island_mode")
    val isLockWindowKey = booleanPreferencesKey("is_lockwindow")
    /**
     * Also bluetoothKeyDataKey and BLUETOOTH_KEY; all three refer to the string stored as
     * bluetooth_key.
     */
    val bluetoothKeyKey = stringPreferencesKey("bluetooth_key")
    
    // --- Status ---
    val isAppHiddenKey = booleanPreferencesKey("isAppHidden")
    @JvmField val isServiceRunningKey = booleanPreferencesKey("isServiceRunning")
    /**
     * Also DRIVE_MODE and BOOLEAN_SETTING_9.
     */
    @JvmField val isProximityUserStoppedKey = booleanPreferencesKey("isProximityUserStopped")
    val isCompanionDeviceKey = booleanPreferencesKey("isCompanionDevice")
    @JvmField val companionDeviceAddressKey = stringPreferencesKey("companion_device_address")
    
    // --- Biometric & PIN ---
    val pinBiometricEnableKey = booleanPreferencesKey("pin_biometric_enable")
    @JvmField val pinCodeEnableKey = booleanPreferencesKey("pin_code_enable")
    val pinDeviceIdKey = stringPreferencesKey("pin_device_id")
    /**
     * This and the next key are separate floats, also named FLOAT_SETTING_2 and FLOAT_SETTING_3.
     */
    val lockThresholdKey = floatPreferencesKey("lock_threshold")
    val unlockThresholdKey = floatPreferencesKey("unlock_threshold")
    /**
     * Also ONBOARDING_COMPLETE and BOOLEAN_SETTING_13.
     */
    val isRequireTrendKey = booleanPreferencesKey("is_require_trend")
    
    // --- BLE Proximity ---
    val bleProximityLastActionTimeKey = longPreferencesKey("ble_proximity_last_action_time")
    val bleProximityLastActionKey = stringPreferencesKey("ble_proximity_last_action")
    
    // --- Remote Control ---
    @JvmField val remoteConfigKey = stringPreferencesKey("remote_config")
    val keyControlConfigKey = stringPreferencesKey("key_control_config")
    val keyLastUpdateTimeKey = longPreferencesKey("key_last_update_time")
    /**
     * Builds a string-set key for each VIN by appending it to a fixed prefix, so vin ABC123 gives
     * confirmed_msg_ids_ABC123. Preferences keys compare by name, so two calls with the same VIN
     * address the same stored set even though each call makes a new key object.
     */
    fun confirmedMsgIdsKey(vin: String) = stringSetPreferencesKey("confirmed_msg_ids_$vin")
    
    // --- Widget ---
    @JvmField val widgetLastUpdateTimeKey = stringPreferencesKey("widget_last_update_time")
    
    // --- API & Control ---
    @JvmField val useNewApiKey = booleanPreferencesKey("use_new_api")
    /**
     * Also extraFlagKey and BOOLEAN_SETTING_15.
     */
    val energyConsumptionEnabledKey = booleanPreferencesKey("energy_consumption_enabled")
    @JvmField val drivingDataEnabledKey = booleanPreferencesKey("driving_data_enabled")
    
    // --- Capabilities ---
    @JvmField val hasSentinelKey = booleanPreferencesKey("has_sentinel")
    @JvmField val hasChargeKey = booleanPreferencesKey("has_charge")
    @JvmField val hasAcV2Key = booleanPreferencesKey("has_ac_v2")
    @JvmField val hasAcBlowKey = booleanPreferencesKey("has_ac_blow")
    @JvmField val hasAcHeatingKey = booleanPreferencesKey("has_ac_heating")
    /**
     * This key and the next one are also additionalFlagKey and BOOLEAN_SETTING_22, and
     * auxiliaryFlagKey and BOOLEAN_SETTING_23.
     */
    val hasAcRefrigerationKey = booleanPreferencesKey("has_ac_refrigeration")
    val hasCombinationControlKey = booleanPreferencesKey("has_combination_control")
    val combinationPlanIdKey = stringPreferencesKey("combination_plan_id")
    
    // --- Accessibility Service ---
    val isAccessibilityEnabledKey = booleanPreferencesKey("is_accessibility_enabled")
    /**
     * Also LOCATION_SHARED and BOOLEAN_SETTING_25.
     */
    @JvmField val isUseBluetoothKey = booleanPreferencesKey("is_use_bluetooth")
    val acTargetTempKey = intPreferencesKey("ac_target_temp")
    
    // --- Card Layout ---
    @JvmField val cardLayoutV1Key = stringPreferencesKey("card_layout_v1")
    /** 车辆卡片上显示开关。 */
    val compactModeKey = booleanPreferencesKey("compact_mode")
    
    // --- Records ---
    val fuelRecordsKey = stringPreferencesKey("fuel_records")
    val electricityRecordsKey = stringPreferencesKey("electricity_records")
    
    // --- Address Cache ---
    val addressCacheOrderV1Key = stringPreferencesKey("address_cache_order_v1")
    
    // --- Other Tools ---
    val cachedOdometerKey = intPreferencesKey("cached_odometer")
    /**
     * Also longValueKey and LONG_SETTING_4.
     */
    val cachedOdometerTimeKey = longPreferencesKey("cached_odometer_time")
    /**
     * A long key, also named TIMEOUT_MILLIS and LONG_SETTING_5.
     */
    @JvmField val pendingDownloadIdKey = longPreferencesKey("pending_download_id")
    /**
     * Also STRING_SETTING_20.
     */
    val badgeOrderKey = stringPreferencesKey("badge_order")
    
    // --- MQTT ---
    val isMqttEnabledKey = booleanPreferencesKey("is_mqtt_enabled")
    val mqttPrivateKeyKey = stringPreferencesKey("mqtt_private_key")
    
    // --- Parking Photo ---
    @JvmField val parkingPhotoUpdatedAtKey = longPreferencesKey("parking_photo_updated_at")
    
    // --- NFC Unlock ---
    val isNfcUnlockEnabledKey = booleanPreferencesKey("is_nfc_unlock_enabled")
    val nfcCardUidKey = stringPreferencesKey("nfc_card_uid")
    val nfcIsLockedKey = booleanPreferencesKey("nfc_is_locked")
    
    // --- Shake Unlock ---
    @JvmField val isShakeUnlockEnabledKey = booleanPreferencesKey("is_shake_unlock_enabled")
    /**
     * Also CONNECTION_TYPE and INT_SETTING_8.
     */
    val shakeTriggerChannelKey = intPreferencesKey("shake_trigger_channel")
    /**
     * Also POPUP_POSITION and INT_SETTING_9.
     */
    val shakeSensitivityKey = intPreferencesKey("shake_sensitivity")
    
    // --- Parking Alert ---
    val isParkingAlertEnabledKey = booleanPreferencesKey("is_parking_alert_enabled")
    /**
     * Also SEPARATOR and STRING_SETTING_23.
     */
    val parkingAlertKeywordsKey = stringPreferencesKey("parking_alert_keywords")
    @JvmField val parkingAlertLastTriggeredFingerprintKey = stringPreferencesKey("parking_alert_last_triggered_fingerprint")
    @JvmField val parkingAlertLastTriggeredAtKey = longPreferencesKey("parking_alert_last_triggered_at")
    @JvmField val parkingAlertLastAcknowledgedFingerprintKey = stringPreferencesKey("parking_alert_last_acknowledged_fingerprint")
    @JvmField val parkingAlertLastAcknowledgedAtKey = longPreferencesKey("parking_alert_last_acknowledged_at")

    // --- Names used by ConfigRepository ---
    // Aliases of the keys above where the getter reads the same setting (its default and callers
    // match); the rest are settings of their own.
    @JvmField val bluetoothKeyDataKey = bluetoothKeyKey
    /**
     * A new stored name, account_id, and not an alias of any key above.
     */
    val ACCOUNT_ID = stringPreferencesKey("account_id")
    /**
     * Kotlin initializes an object's properties from top to bottom, so each alias must stay below
     * the key it copies. Declared above it, the alias would hold null.
     */
    val SEPARATOR = parkingAlertKeywordsKey
    val TIMEOUT_MILLIS = pendingDownloadIdKey
    val DISPLAY_MODE = darkModeConfigKey
    val SAFE_MODE = booleanPreferencesKey("safe_mode")
    val DRIVE_MODE = isProximityUserStoppedKey
    val LOCAL = carImageUrlKey
    val POPUP_POSITION = shakeSensitivityKey
    /**
     * Reads and writes user_id, the same value as ACCOUNT_VALUE_2.
     */
    val FIRMWARE_VERSION = userIdKey
    val MODEL_NAME = carModelKey
    val DEVICE_ID = deviceIdKey
    val BRAND = appIdKey
    /**
     * Like ACCOUNT_ID, SAFE_MODE and PREMIUM_USER, this is a new stored name rather than an alias.
     */
    val REGION = stringPreferencesKey("region")
    val BLUETOOTH_KEY = bluetoothKeyKey
    val TELEMETRY = isAutoRefreshKey
    val API_VERSION = brandCodeKey
    val VIN = vinKey
    val ONBOARDING_COMPLETE = isRequireTrendKey
    val CONNECTION_TYPE = shakeTriggerChannelKey
    val THEME_MODE = themeColorConfigKey
    val BLUETOOTH_PAIRING = isLoginKey
    val PREMIUM_USER = booleanPreferencesKey("premium_user")
    val AUTO_LOCK = isAppHiddenKey
    val FLOATING_POPUP_MODE = dynamicIslandModeKey
    /**
     * From here to DEBUG_LOGGING, only LOCATION_SHARED reuses an earlier key; the others are new
     * boolean names.
     */
    val NAVIGATION = booleanPreferencesKey("navigation")
    val VOICE_CONTROL = booleanPreferencesKey("voice_control")
    val LOCATION_SHARED = isUseBluetoothKey
    val DOOR_LOCK = booleanPreferencesKey("door_lock")
    val LIGHTS = booleanPreferencesKey("lights")
    val AUTO_UNLOCK = booleanPreferencesKey("auto_unlock")
    val HORN = booleanPreferencesKey("horn")
    val DEBUG_LOGGING = booleanPreferencesKey("debug_logging")

    // --- Names used by ConfigBackup ---
    // The backup lists every key once by type, in the order the keys are declared above
    // (addressCacheOrderV1Key stands in the string group that ends before the records); each
    // name aliases the key at its place.
    val ACCOUNT_VALUE_1 = deviceIdKey
    /**
     * The names are grouped by value type: the strings come first, then longs, ints, floats and
     * booleans.
     */
    val STRING_SETTING_1 = carBrandKey
    val STRING_SETTING_2 = carModelKey
    val STRING_SETTING_3 = carNameKey
    val STRING_SETTING_4 = colorKey
    val STRING_SETTING_5 = plateNumberKey
    val STRING_SETTING_6 = carImageUrlKey
    val STRING_SETTING_7 = carFuelCapacityKey
    val STRING_SETTING_8 = carBatteryCapacityKey
    val ACCOUNT_VALUE_2 = userIdKey
    val STRING_SETTING_9 = userNameKey
    val STRING_SETTING_10 = nickNameKey
    val STRING_SETTING_11 = photoUrlKey
    val CONTROL_PIN = pinKey
    val APP_ID = appIdKey
    val BRAND_CODE = brandCodeKey
    val ACCOUNT_VALUE_3 = accessTokenKey
    val APP_TYPE = appTypeKey
    val STRING_SETTING_12 = companionDeviceAddressKey
    val STRING_SETTING_13 = pinDeviceIdKey
    val STRING_SETTING_14 = remoteConfigKey
    val STRING_SETTING_15 = keyControlConfigKey
    val STRING_SETTING_16 = widgetLastUpdateTimeKey
    val STRING_SETTING_17 = combinationPlanIdKey
    val STRING_SETTING_18 = cardLayoutV1Key
    /**
     * The order list is aliased, but the addr_ entries it names are built from strings at runtime
     * and have no alias in this object.
     */
    val STRING_SETTING_19 = addressCacheOrderV1Key
    val FUEL_RECORDS = fuelRecordsKey
    val ELECTRICITY_RECORDS = electricityRecordsKey
    val STRING_SETTING_20 = badgeOrderKey
    val STRING_SETTING_21 = mqttPrivateKeyKey
    val STRING_SETTING_22 = nfcCardUidKey
    val STRING_SETTING_23 = parkingAlertKeywordsKey
    val STRING_SETTING_24 = parkingAlertLastTriggeredFingerprintKey
    val STRING_SETTING_25 = parkingAlertLastAcknowledgedFingerprintKey
    /**
     * There are eight long aliases, one for each long key declared in the first part of this
     * object.
     */
    val LONG_SETTING_1 = bluetoothKeyExpirationTimeKey
    val LONG_SETTING_2 = bleProximityLastActionTimeKey
    val LONG_SETTING_3 = keyLastUpdateTimeKey
    val LONG_SETTING_4 = cachedOdometerTimeKey
    val LONG_SETTING_5 = pendingDownloadIdKey
    val LONG_SETTING_6 = parkingPhotoUpdatedAtKey
    val LONG_SETTING_7 = parkingAlertLastTriggeredAtKey
    val LONG_SETTING_8 = parkingAlertLastAcknowledgedAtKey
    /**
     * There are nine int aliases, one for each int key declared in the first part of this object.
     */
    val INT_SETTING_1 = darkModeConfigKey
    val INT_SETTING_2 = themeColorConfigKey
    val INT_SETTING_3 = appSkinConfigKey
    val INT_SETTING_4 = glassMeshPresetConfigKey
    val INT_SETTING_5 = dynamicIslandModeKey
    val INT_SETTING_6 = acTargetTempKey
    val INT_SETTING_7 = cachedOdometerKey
    val INT_SETTING_8 = shakeTriggerChannelKey
    val INT_SETTING_9 = shakeSensitivityKey
    /**
     * Each of the three float keys of the first part appears here once.
     */
    val FLOAT_SETTING_1 = fontSizeOffsetKey
    val FLOAT_SETTING_2 = lockThresholdKey
    val FLOAT_SETTING_3 = unlockThresholdKey
    val BOOLEAN_SETTING_1 = isConfiguredKey
    /**
     * LOGGED_IN sits where isLoginKey is declared, between isConfiguredKey and isAutoRefreshKey,
     * so the BOOLEAN_SETTING numbering skips over it.
     */
    val LOGGED_IN = isLoginKey
    val BOOLEAN_SETTING_2 = isAutoRefreshKey
    val BOOLEAN_SETTING_3 = isDigitalKeyEnabledKey
    val BOOLEAN_SETTING_4 = isAutoProximityUnlockKey
    val BOOLEAN_SETTING_5 = isDynamicIslandEnabledKey
    val BOOLEAN_SETTING_6 = isLockWindowKey
    val BOOLEAN_SETTING_7 = isAppHiddenKey
    val BOOLEAN_SETTING_8 = isServiceRunningKey
    val BOOLEAN_SETTING_9 = isProximityUserStoppedKey
    val BOOLEAN_SETTING_10 = isCompanionDeviceKey
    val BOOLEAN_SETTING_11 = pinBiometricEnableKey
    val BOOLEAN_SETTING_12 = pinCodeEnableKey
    val BOOLEAN_SETTING_13 = isRequireTrendKey
    val BOOLEAN_SETTING_14 = useNewApiKey
    val BOOLEAN_SETTING_15 = energyConsumptionEnabledKey
    val BOOLEAN_SETTING_16 = drivingDataEnabledKey
    val BOOLEAN_SETTING_17 = hasSentinelKey
    val BOOLEAN_SETTING_18 = hasChargeKey
    val BOOLEAN_SETTING_19 = hasAcV2Key
    val BOOLEAN_SETTING_20 = hasAcBlowKey
    val BOOLEAN_SETTING_21 = hasAcHeatingKey
    val BOOLEAN_SETTING_22 = hasAcRefrigerationKey
    val BOOLEAN_SETTING_23 = hasCombinationControlKey
    val BOOLEAN_SETTING_24 = isAccessibilityEnabledKey
    val BOOLEAN_SETTING_25 = isUseBluetoothKey
    val BOOLEAN_SETTING_26 = isMqttEnabledKey
    val BOOLEAN_SETTING_27 = isNfcUnlockEnabledKey
    val BOOLEAN_SETTING_28 = nfcIsLockedKey
    val BOOLEAN_SETTING_29 = isShakeUnlockEnabledKey
    val BOOLEAN_SETTING_30 = isParkingAlertEnabledKey

    // --- Names used by the edit blocks ---
    /** LongValueSync label 1: the time the cached odometer was fetched (FetchOdometerTask). */
    @JvmField val longValueKey = cachedOdometerTimeKey
    /** FlagSyncJob labels 3, 4, 5: the function flags that AuthRepository.refreshAfterLogin writes. */
    @JvmField val extraFlagKey = energyConsumptionEnabledKey
    @JvmField val additionalFlagKey = hasAcRefrigerationKey
    @JvmField val auxiliaryFlagKey = hasCombinationControlKey

    // --- Names used by LocationDefaultsWriter ---
    val COUNTRY = stringPreferencesKey("country")
    /**
     * COUNTRY, IP_CODE and the two coordinate keys below are new stored names, not aliases.
     */
    val IP_CODE = stringPreferencesKey("ip_code")
    /**
     * FIRST_LAT and FIRST_LNG are string keys, so coordinates are saved as text and must be parsed
     * by whoever reads them as numbers.
     */
    val FIRST_LAT = stringPreferencesKey("first_lat")
    val FIRST_LNG = stringPreferencesKey("first_lng")
}
