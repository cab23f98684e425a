/*
 * Read-only log source; LogBuffer returns a copied snapshot.
 */
package logging

/** 可读出当前日志条目（从旧到新）的来源。 */
interface LogRepository {
    fun entries(): List<LogEntry>
}
