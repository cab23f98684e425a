/*
 * Holds the outer layer of a backup file. The two-argument constructor fixes format and version,
 * and TransferEnvelopeSerializer reads and writes all four fields.
 */
package app.sync

import kotlinx.serialization.Serializable

/**
 * MR-Linker 备份文件传输格式（外壳层）：格式标识、版本号、载荷与 sha256 字段。
 */
@Serializable(with = TransferEnvelopeSerializer::class)
data class TransferEnvelope(
    val format: String,
    val version: Int,
    val payload: String,
    val sha256: String
) {
    constructor(payload: String, sha256: String) : this(
        format = "MR-Linker备份",
        version = 1,
        payload = payload,
        sha256 = sha256
    )
}
