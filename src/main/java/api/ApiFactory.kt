/*
 * Creates Retrofit services for the vehicle cloud, widget content and Gitee, reading each base URL
 * from settings whenever a service is requested and caching one Retrofit per distinct URL. init
 * must run with the config repository before any getter, or the settings read fails in
 * ensureInitialized. All instances share one OkHttp client and a lenient JSON converter.
 */
package api

import app.remote.GiteeApi
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.serialization.json.Json
import network.HttpClientProvider
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import vehicle.api.VehicleApi
import java.util.concurrent.ConcurrentHashMap

/**
 * 持有各服务的 Retrofit 实例；服务器地址来自应用设置。
 */
object ApiFactory {

    const val DEFAULT_GITEE_BASE_URL = "https://gitee.com/"

    @Volatile
    private var repo: ConfigRepository? = null

    /**
     * Unknown response fields are skipped instead of failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun init(repo: ConfigRepository) {
        this.repo = repo
    }

    fun ensureInitialized() {
        checkNotNull(repo) { "ApiFactory 未初始化" }
    }

    /** 按服务器地址缓存的 Retrofit；设置里的地址改了就换一个实例。 */
    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    /** 车联网云端（VehicleApi）；每次取值都按当前设置的地址。 */
    val vehicleRetrofit: Lazy<Retrofit> = SettingRetrofit { vehicleBaseUrl() }

    /** Gitee（远程配置、消息、更新）。 */
    val remoteRetrofit: Lazy<Retrofit> = SettingRetrofit { giteeBaseUrl() }

    /** 小组件内容接口（WidgetApi），与车联网云端同一地址。 */
    val widgetRetrofit: Lazy<Retrofit> = SettingRetrofit { vehicleBaseUrl() }

    fun giteeApi(): GiteeApi = remoteRetrofit.value.create(GiteeApi::class.java)

    fun getVehicleApi(): VehicleApi = vehicleRetrofit.value.create(VehicleApi::class.java)

    fun getMgApi(): VehicleApi = getVehicleApi()

    fun vehicleApi(): VehicleApi = getVehicleApi()

    private fun giteeBaseUrl(): String =
        setting(PreferenceKeys.giteeBaseUrlKey).ifBlank { DEFAULT_GITEE_BASE_URL }

    /** 车联网云端地址没有默认值：未设置时请求直接失败并说明原因。 */
    private fun vehicleBaseUrl(): String =
        setting(PreferenceKeys.vehicleBaseUrlKey).ifBlank {
            // Throwing inside ifBlank makes every vehicle or widget service lookup fail with this
            // message while the setting is blank.
            throw IllegalStateException("未设置车联网服务器地址（${PreferenceKeys.vehicleBaseUrlKey.name}）")
        }

    /**
     * Recomputes on every value access, so a changed URL takes effect on the next lookup;
     * instances for earlier URLs stay cached.
     */
    private class SettingRetrofit(private val baseUrl: () -> String) : Lazy<Retrofit> {
        override val value: Retrofit
            get() = baseUrl().let { url -> retrofits.getOrPut(url) { retrofit(url) } }

        /**
         * Always true, since there is nothing to initialize lazily.
         */
        override fun isInitialized(): Boolean = true
    }

    private fun setting(key: androidx.datastore.preferences.core.Preferences.Key<String>): String {
        ensureInitialized()
        // A blank default lets the ifBlank callers choose between a fallback and an exception.
        return repo!!.api.readValue(key, "") as String
    }

    /**
     * Retrofit rejects a base URL that does not end in a slash, so the stored setting must include
     * it.
     */
    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(HttpClientProvider.client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
}
