/*
 * A fixed set of preference key names, checked by exact string match while a backup is restored.
 */
package app.sync

/**
 * 导入备份时不恢复的设置：只对本机有效的运行状态（服务是否在运行、待完成的下载、
 * 本机的伙伴设备关联），以及本机的服务器地址和令牌设置。
 */
object ProductionPolicy {
    private val excluded = setOf(
        PreferenceKeys.isServiceRunningKey.name,
        PreferenceKeys.pendingDownloadIdKey.name,
        PreferenceKeys.companionDeviceAddressKey.name,
        PreferenceKeys.isCompanionDeviceKey.name,
        PreferenceKeys.giteeBaseUrlKey.name,
        PreferenceKeys.giteeTokenKey.name,
        PreferenceKeys.vehicleBaseUrlKey.name,
        PreferenceKeys.mqttBrokerUrlKey.name,
    )

    /**
     * Matching is by name only, so a key with any other name is never excluded.
     */
    fun isExcludedPreferenceKey(name: String): Boolean = name in excluded
}
