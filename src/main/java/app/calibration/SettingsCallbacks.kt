package app.calibration

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.provider.Settings
import android.widget.Toast
import app.sync.ShakeSensitivity
import app.sync.ShakeTriggerChannel
import com.my.mg.data.MainUiState

// The settings rows hand their new value to onSettingChanged as a state transform
// ((MainUiState) -> MainUiState); the page applies it to the state it edits.

/** 开关行：0 摇一摇解锁，1 MQTT，2 锁车自动关窗，3 自动无感解锁。 */
class SettingToggleCallback(private val kind: Int, private val onSettingChanged: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val on = value as Boolean
        onSettingChanged { s: MainUiState ->
            when (kind) {
                0 -> s.copy(isShakeUnlockEnabled = on)
                1 -> s.copy(isMqttEnabled = on)
                2 -> s.copy(isLockWindow = on)
                else -> s.copy(isAutoProximityUnlock = on)
            }
        }
    }
}

/** 0 MQTT 私钥（文字），1 违停预警开关，2 数字钥匙开关。 */
class SettingSwitchCallback(private val kind: Int, private val onSettingChanged: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        onSettingChanged { s: MainUiState ->
            when (kind) {
                0 -> s.copy(mqttPrivateKey = (value as String).trim())
                1 -> s.copy(isParkingAlertEnabled = value as Boolean)
                else -> s.copy(isDigitalKeyEnabled = value as Boolean)
            }
        }
    }
}

/**
 * NFC 解锁开关：设备没有 NFC 时提示并保持关闭；NFC 未打开时提示并打开系统 NFC 设置，开关照常记下。
 */
class NfcToggleCallback(
    private val isNfcAvailable: Boolean,
    private val context: Context,
    private val adapter: NfcAdapter?,
    private val onSettingChanged: (Any?) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val on = value as Boolean
        if (on && !isNfcAvailable) {
            Toast.makeText(context, "此设备不支持NFC", Toast.LENGTH_SHORT).show()
            return
        }
        if (on && adapter?.isEnabled == false) {
            Toast.makeText(context, "请先打开系统NFC", Toast.LENGTH_SHORT).show()
            context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        onSettingChanged { s: MainUiState -> s.copy(isNfcUnlockEnabled = on) }
    }
}

/** 服务设置里的跳转（[action]）。 */
class NavigateAction(private val action: () -> Unit, @Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() = action()
}

/** 摇一摇触发通道下拉（kind 4）：选中的文字换成通道。 */
class ShakeTriggerAction(@Suppress("UNUSED_PARAMETER") kind: Int, private val onSettingChanged: Function1<*, *>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val channel = ShakeTriggerChannel.entries.first { it.label == value }
        (onSettingChanged as (Any?) -> Unit) { s: MainUiState -> s.copy(shakeTriggerChannel = channel) }
    }
}

/** 摇一摇灵敏度下拉（kind 5）：选中的文字换成档位。 */
class ShakeSensitivityAction(@Suppress("UNUSED_PARAMETER") kind: Int, private val onSettingChanged: Function1<*, *>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val sensitivity = ShakeSensitivity.entries.first { it.label == value }
        (onSettingChanged as (Any?) -> Unit) { s: MainUiState -> s.copy(shakeSensitivity = sensitivity) }
    }
}
