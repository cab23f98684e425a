/*
 * Builds the MQTT settings block. It always shows a toggle row, and when enabled it adds a masked
 * private-key field and a connection-status line. The block lives in a composable lambda, which
 * mqttSettingsSection calls through ComposableLambda with a composer supplied by the caller.
 */
package mqttsettings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.mqtt.MqttConnectionState
import inputs.SettingsTextField
import widgets.SettingSwitches

object MqttSettings {
    private val section: @Composable (Boolean, String, MqttConnectionState, (Any?) -> Unit, (Any?) -> Unit) -> Unit =
        { enabled, key, state, onToggle, onKey ->
            Column {
                // settingSwitchRow takes the composer explicitly, so the current one is passed
                // with no change flags.
                SettingSwitches.settingSwitchRow("MQTT远程控制", enabled, "通过MQTT接收锁车/解锁/空调指令", onToggle, currentComposer, 0)
                if (enabled) {
                    // 私钥即客户端 ID，指令发往 <私钥>/command
                    SettingsTextField(label = "MQTT私钥", value = key, onValueChange = { onKey(it) }, isPassword = true)
                    // The when has no else, so every connection state must be listed here.
                    val status = when (state) {
                        MqttConnectionState.CONNECTED -> "已连接"
                        MqttConnectionState.RECONNECTING -> "重连中"
                        MqttConnectionState.DISCONNECTED -> "未连接"
                    }
                    Text(
                        "连接状态：$status",
                        Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp,
                    )
                }
            }
        }

    /** MQTT 开关（[onToggle]）、私钥（[onKey]）与连接状态；用调用方的 composer 绘制。 */
    fun mqttSettingsSection(
        enabled: Boolean, privateKey: String, state: MqttConnectionState,
        onToggle: (Any?) -> Unit, onKey: (Any?) -> Unit, composer: Composer, changed: Int,
    ) = (section as ComposableLambda).invoke(enabled, privateKey, state, onToggle, onKey, composer, 0)
}
