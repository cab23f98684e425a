package logging

/**
 * 一条应用日志。[seq] 是写入顺序（从 1 起），清空日志时按它丢弃旧条目；[level] 为 D/I/W/E，
 * [category] 是写日志的线程名。
 */
data class LogEntry(
    val seq: Long,
    val timestamp: String,
    val level: String,
    val tag: String,
    val category: String,
    val message: String,
)
