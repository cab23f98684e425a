package app.update

import api.ApiFactory
import logging.AppLogger
import app.sync.tasks.ApiException
import app.sync.tasks.ConfigSyncTask
import com.my.mg.common.Key
import com.my.mg.core.network.model.GiteeRelease

/**
 * 检查更新用的 Gitee 客户端。getLatestRelease is the release fetch of
 * app/control/GiteeReleaseContinuation.kt (its last kind); that file's other kinds are a
 * DataStore SharedPreferences migration and the vehicle view model's wait, so it stays out.
 */
object RetrofitClient {

    fun getApiService(): RetrofitClient = this

    /** Gitee 上的最新版本；失败时为 null（[ApiException] 照常抛出）。[channel] 是调用方的版本范围，Gitee 的接口不区分。 */
    suspend fun getLatestRelease(@Suppress("UNUSED_PARAMETER") channel: String): GiteeRelease? {
        // Any failure other than ApiException is logged and yields null.
        try {
            val repository = ConfigSyncTask
            val api = ApiFactory.giteeApi()
            val configRepository = ConfigSyncTask.configRepository
                ?: throw IllegalStateException("GiteeRepository 未初始化")
            val response = api.getLatestRelease("token " + Key.GiteeToken(configRepository.context))
            return repository.handleResponse<GiteeRelease>(response, "getLatestRelease")
        } catch (e: ApiException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(e, "GiteeRepository", "获取最新版本失败")
            return null
        }
    }
}
