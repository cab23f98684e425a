/*
 * Fetches the latest release from the remote API, whatever kind is given. The response goes
 * through ConfigSyncTask.handleResponse to yield a GiteeRelease.
 */
package app.control

import logging.AppLogger
import api.ApiFactory
import app.sync.tasks.ApiException
import app.sync.tasks.ConfigSyncTask
import com.my.mg.common.Key
import com.my.mg.core.network.model.GiteeRelease

class GiteeReleaseContinuation(
    private val kind: Int,
    private var label: Int,
    private var value: Any?
) {
    suspend fun invokeSuspend(input: Any?): Any? {
        when (kind) {
            else -> {
                // Any failure other than ApiException is logged and yields null.
                try {
                    val repository = ConfigSyncTask
                    val api = ApiFactory.giteeApi()
                    val configRepository = ConfigSyncTask.configRepository
                        ?: throw IllegalStateException("GiteeRepository 未初始化")
                    // The header is the word token, a space, then the key built from the config
                    // repository's context. configRepository must therefore be set beforehand. If
                    // it is not, the IllegalStateException above falls into the general catch, is
                    // logged, and null is returned.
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
    }
}
