package app.sync

import kotlinx.serialization.Serializable

/**
 * MR-Linker 备份数据的传输载荷（内层）。
 */
@Serializable(with = TransferPayloadSerializer::class)
data class TransferPayload(val preferences: Map<String, PreferenceValue>)
