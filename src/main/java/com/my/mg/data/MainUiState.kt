/*
 * Holds what the main screen shows as one immutable snapshot. Its defaults describe the starting
 * state: config still loading, car and account fields empty, most feature toggles off and MQTT
 * disconnected. Being a data class, it gets structural equality and copy(), so a change is made by
 * copying the snapshot with the new field values rather than by mutating it.
 */
package com.my.mg.data

import app.alert.ui.ListDefaults
import com.my.mg.feature.vehicle.data.model.CarConfig
import message.PendingMessage
import app.mqtt.MqttConnectionState
import app.sync.DynamicIslandMode
import app.sync.ShakeSensitivity
import app.sync.ShakeTriggerChannel

/**
 * Parking alert keywords are kept as one string, by default ListDefaults.keywordList joined with a
 * full-width comma, so the list comes back by splitting on that separator. lockThreshold defaults
 * below unlockThreshold (-90 against -87), a 3-unit gap. A null pendingMessage means nothing is
 * queued, and cardScale starts at 1, meaning no scaling.
 */
data class MainUiState(
    val isLoadingConfig: Boolean = true,
    val carConfigList: List<CarConfig> = emptyList(),
    val carBrand: String = "名爵",
    val carModel: String = "",
    val carName: String = "",
    val vin: String = "",
    val color: String = "",
    val plateNumber: String = "",
    val accessToken: String = "",
    val isConfigured: Boolean = false,
    val userId: String = "",
    val userName: String = "",
    val pin: String = "",
    val isAutoRefresh: Boolean = false,
    val isAppHidden: Boolean = false,
    val isDigitalKeyEnabled: Boolean = false,
    val isAutoProximityUnlock: Boolean = false,
    val isNfcUnlockEnabled: Boolean = false,
    val nfcCardUid: String = "",
    val isShakeUnlockEnabled: Boolean = false,
    val shakeTriggerChannel: ShakeTriggerChannel = ShakeTriggerChannel.BLUETOOTH,
    val shakeSensitivity: ShakeSensitivity = ShakeSensitivity.MIDDLE,
    val isParkingAlertEnabled: Boolean = false,
    val parkingAlertKeywords: String = ListDefaults.keywordList.joinToString("，"),
    val isDynamicIslandEnabled: Boolean = false,
    val dynamicIslandMode: DynamicIslandMode = DynamicIslandMode.FLOATING_POPUP,
    val isLockWindow: Boolean = false,
    val lockThreshold: Float = -90.0f,
    val unlockThreshold: Float = -87.0f,
    val isRequireTrend: Boolean = true,
    val isAccessibilityEnabled: Boolean = false,
    val isCompanionDevice: Boolean = false,
    val bluetoothKeyExpirationTime: Long = 0L,
    val isBluetoothKeyUpdating: Boolean = false,
    val pinBiometricEnable: Boolean = false,
    val pinCodeEnable: Boolean = false,
    val pendingMessage: PendingMessage? = null,
    // MQTT
    val isMqttEnabled: Boolean = false,
    val mqttPrivateKey: String = "",
    val mqttConnectionState: MqttConnectionState = MqttConnectionState.DISCONNECTED,
    /** 卡片按下时的缩放（scaleUpdater）。 */
    val cardScale: Float = 1f,
)
