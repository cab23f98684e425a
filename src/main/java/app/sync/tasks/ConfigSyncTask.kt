/*
 * Holds the app's ConfigRepository for other code, and fetches two cloud config files, turning
 * each Retrofit response into its body or an ApiException.
 */
package app.sync.tasks

import api.ApiFactory
import app.sync.ConfigRepository
import com.my.mg.core.data.datastore.AppControlConfig
import com.my.mg.feature.vehicle.data.model.RemoteConfig
import retrofit2.Response

/**
 * Gitee 仓库（GiteeRepository）：云端配置文件与发布信息；日志上传是 app/task/SuspendTask.kt 的 kind 6，
 * 它读这里的 [settingsRepository]。设置来自 MainApplication 启动时的 [init]。
 */
object ConfigSyncTask {

    /**
     * Volatile, so a repository set at startup is visible to code on other threads.
     */
    @Volatile
    var settingsRepository: ConfigRepository? = null
        private set

    fun init(repo: ConfigRepository) {
        settingsRepository = repo
    }

    val configRepository: ConfigRepository?
        get() = settingsRepository

    /** 成功且有内容时返回响应体，否则抛出 [ApiException]（[name] 说明是哪个请求）。 */
    fun <T> handleResponse(response: Response<T>, name: String): T {
        val body = response.body()
        // A success status with no body also fails: a 204 with an empty body throws ApiException
        // with code 204.
        if (!response.isSuccessful || body == null) {
            throw ApiException(response.code(), "$name 失败 (${response.code()})")
        }
        return body
    }

    /** 云端 app_control.json。 */
    suspend fun fetchAppControlConfig(): AppControlConfig =
        handleResponse(ApiFactory.giteeApi().getAppControlConfig(), "getAppControlConfig")

    /** 云端 config.json（车型配置）。 */
    suspend fun fetchRemoteConfig(): RemoteConfig =
        handleResponse(ApiFactory.giteeApi().getRemoteConfig(), "getRemoteConfig")
}
