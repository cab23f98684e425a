/*
 * Reads and writes the login session kept in the settings store behind ConfigRepository. Session
 * and Config keep only the store and fetch each field when asked, so they never hold their own
 * copies. ConfigRepository must be set up before any call, or the store lookup throws. Config
 * writes are suspend calls that each edit one key, while Session getters are plain reads.
 */
package app.vehicle.service

import androidx.datastore.preferences.core.Preferences
import app.api.DataRepository
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import auth.repository.AuthRepository
import java.util.UUID

/**
 * 登录会话的门面：读写设置存储里的账号、品牌和令牌字段。
 */
object AppSessionHolder {

    /**
     * Returns the object itself, so Java callers can use the familiar getInstance pattern.
     */
    @JvmStatic
    fun getInstance(): AppSessionHolder = this

    /**
     * Each call wraps the current store in a new Config.
     */
    @JvmStatic
    fun getConfig(): Config = Config(store())

    /** 车联网数据仓库（其 configStore 即设置存储）。 */
    val dataRepository: DataRepository
        get() = VehicleRepository.dataRepository

    /**
     * 请求头 app-type 的值：登录时保存的应用类型；未保存时按品牌代码，"1" 为 roewe，其他为 mgapp。
     */
    fun getAuthorization(): String {
        val store = store()
        val appType = store.readValue(PreferenceKeys.appTypeKey, "") as String
        if (appType.isNotBlank()) return appType
        // An empty brand code, or any code other than "1", falls through to the default app type.
        return if (store.readValue(PreferenceKeys.brandCodeKey, "") == "1") "roewe" else "mgapp"
    }

    /** 当前会话：控车请求的公共字段。 */
    val session: Session
        get() = Session(store())

    /**
     * The lookup runs on every call rather than once, so the holder works once ConfigRepository is
     * set up. Before that, it throws IllegalStateException.
     */
    private fun store(): AuthRepository =
        (ConfigRepository.instance ?: throw IllegalStateException("ConfigRepository 未初始化")).api

    /** 控车请求读取的会话字段（设置存储中的当前值）。 */
    class Session(private val store: AuthRepository) {
        /**
         * Every field falls back to an empty string when nothing has been saved.
         */
        val appId: String get() = store.getConfigValue(PreferenceKeys.appIdKey, "")
        val vin: String get() = store.getConfigValue(PreferenceKeys.vinKey, "")
        val brandCode: String get() = store.getConfigValue(PreferenceKeys.brandCodeKey, "")
        val token: String get() = store.getConfigValue(PreferenceKeys.accessTokenKey, "")

        /** 请求头 app-type 的值（见 [getAuthorization]）。 */
        val sessionId: String get() = getAuthorization()

        /** 车辆支持空调 V2 接口（功能码 4-5-1-1-0）：空调开关走 V2 接口并带 control_time。 */
        val isControlTimeEnabled: Boolean get() = store.getConfigValue(PreferenceKeys.hasAcV2Key, false)
    }

    /** 会话字段的读写，每次写入立即落盘。 */
    class Config(private val store: AuthRepository) {

        /** 本机设备号：首次使用时生成并保存，之后不变。 */
        suspend fun getDeviceId(): String {
            val saved = store.readValue(PreferenceKeys.deviceIdKey, "") as String
            if (saved.isNotBlank()) return saved
            // A random UUID with its dashes removed gives a 32-character hex id.
            val created = UUID.randomUUID().toString().replace("-", "")
            // The id is saved before it is returned, so later calls read back the same id.
            put(PreferenceKeys.deviceIdKey, created)
            return created
        }

        /** 外网服务令牌即后续车联网请求的 access_token。 */
        suspend fun setSwapToken(token: String) = put(PreferenceKeys.accessTokenKey, token)

        suspend fun setUserId(userId: String) = put(PreferenceKeys.userIdKey, userId)

        suspend fun setUserName(name: String) = put(PreferenceKeys.userNameKey, name)

        suspend fun setNickName(name: String) = put(PreferenceKeys.nickNameKey, name)

        suspend fun setPhotoUrl(url: String) = put(PreferenceKeys.photoUrlKey, url)

        suspend fun setBrandCode(code: String) = put(PreferenceKeys.brandCodeKey, code)

        /** 品牌名（MG / Roewe）即应用标识 appid。 */
        suspend fun setBrandName(name: String) = put(PreferenceKeys.appIdKey, name)

        /** 应用类型（mgapp / roewe），请求头 app-type 用它。 */
        suspend fun setBrand(brand: String) = put(PreferenceKeys.appTypeKey, brand)

        /** 品牌中文名（名爵 / 荣威）。 */
        suspend fun setBrandLabel(label: String) = put(PreferenceKeys.carBrandKey, label)

        /** 写入登录标志（islogin）。 */
        suspend fun setBluetoothPaired(paired: Boolean) = put(PreferenceKeys.isLoginKey, paired)

        private suspend fun <T> put(key: Preferences.Key<T>, value: T) {
            // Each setter writes exactly one key in its own edit call.
            store.edit { prefs -> prefs[key] = value }
        }
    }
}
