/*
 * Derives MQTT connection settings from a single private key plus a stored broker URL.
 */
package app.config

import app.sync.ConfigRepository
import app.sync.PreferenceKeys

/**
 * MQTT 连接配置。[privateKey] 是设置里的 MQTT 私钥（mqtt_private_key），
 * 作客户端 ID，也是指令主题的前缀；服务器地址取自设置 mqtt_broker_url（建立配置时读取）。
 */
class MqttConfig(val privateKey: String) {
    /** 服务器地址，如 tcp://127.0.0.1:1883；未设置时为空。 */
    val brokerUrl: String =
        ConfigRepository.instance?.api?.readValue(PreferenceKeys.mqttBrokerUrlKey, "") as String? ?: ""

    /**
     * clientId and topic are rebuilt from privateKey on each read. brokerUrl is read once at
     * construction and is empty when no repository instance exists.
     */
    val clientId: String get() = privateKey

    /** 指令主题：<私钥>/command。 */
    val topic: String get() = "$privateKey/command"
}
