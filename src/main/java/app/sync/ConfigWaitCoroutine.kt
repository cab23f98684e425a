/*
 * Writes timestamps to the time settings: zero or the current clock time through the repository,
 * or -1 written straight into the store.
 */
package app.sync

import auth.repository.AuthRepository

/**
 * 更新或重置计时设置中保存的时间戳
 */
class ConfigWaitCoroutine(
    private val repository: ConfigRepository
) {

    suspend fun clearTimeout() {
        repository.setTimeoutMillis(0L)
    }

    suspend fun setCurrentTimeout() {
        repository.setTimeoutMillis(System.currentTimeMillis())
    }

    suspend fun waitForRefresh() {
        (repository.timeSettings.store as AuthRepository).edit(TimeOffsetWriter(-1L, null, 0))
    }
}
