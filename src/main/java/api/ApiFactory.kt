package api

import app.remote.GiteeApi
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.serialization.json.Json
import network.HttpClientProvider
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * 持有各服务的 Retrofit 实例；服务器地址来自应用设置。
 */
object ApiFactory {

    const val DEFAULT_GITEE_BASE_URL = "https://gitee.com/"

    @Volatile
    private var repo: ConfigRepository? = null

    private val json = Json { ignoreUnknownKeys = true }

    fun init(repo: ConfigRepository) {
        this.repo = repo
    }

    fun ensureInitialized() {
        checkNotNull(repo) { "ApiFactory 未初始化" }
    }

    fun giteeApi(): GiteeApi = retrofit(
        setting(PreferenceKeys.giteeBaseUrlKey).ifBlank { DEFAULT_GITEE_BASE_URL }
    ).create(GiteeApi::class.java)

    private fun setting(key: androidx.datastore.preferences.core.Preferences.Key<String>): String {
        ensureInitialized()
        return repo!!.api.readValue(key, "") as String
    }

    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(HttpClientProvider.client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
}
