package auth.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import app.connection.ConnectionHelperFactory
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.sync.TransportProvider
import com.my.mg.feature.vehicle.data.model.ChargeData
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.GetFuncByVinResponse
import com.my.mg.feature.vehicle.data.model.SentinelStatusData
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import com.my.mg.subsystem.bluetooth.model.BluetoothKeyResponse
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import logging.AppLogger

/** 应用唯一的 Preferences DataStore。 */
private val Context.mgDataStore: DataStore<Preferences> by preferencesDataStore(name = "mg_datastore_config")

/**
 * The app roles of AuthRepository, the one copy of this class in the build (AuthRepository.kt
 * beside it is an R8 merge with library internals and stays out). Two roles, one per constructor:
 * - the settings store (ConnectionHelperFactory): the last Preferences read or written is cached,
 *   so readValue() answers without suspending; until the first load it answers the caller's
 *   defaults;
 * - the after-login sync (VehicleRepository's fetchers): syncVehicleState() fetches the Bluetooth
 *   key, the function list by VIN and the sentinel/charge support, and writes them to the store.
 */
class AuthRepository {
    private val context: Context?
    private val cache = AtomicReference<Preferences>(emptyPreferences())

    /** Completed once the first Preferences have been loaded into the cache. */
    @JvmField
    val ready = CompletableDeferred<Unit>()

    @JvmField
    val dataFlow: TransportProvider?

    @JvmField
    val json: Json

    private val configRepoProvider: (() -> Any?)?
    private val fetchBluetoothKeys: (suspend (String, String, String, String) -> ControlResult<*>)?
    private val fetchFuncByVin: (suspend (String) -> ControlResult<*>)?
    private val getSentinelStatus: (suspend () -> ControlResult<*>)?
    private val getChargeData: (suspend () -> ControlResult<*>)?

    constructor(factory: ConnectionHelperFactory) {
        val appContext = factory.context.applicationContext
        context = appContext
        val flow = TransportProvider(appContext.mgDataStore.data)
        dataFlow = flow
        json = Json { ignoreUnknownKeys = true }
        configRepoProvider = null
        fetchBluetoothKeys = null
        fetchFuncByVin = null
        getSentinelStatus = null
        getChargeData = null
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            flow.collect { prefs ->
                cache.set(prefs)
                ready.complete(Unit)
            }
        }
    }

    /**
     * [fetchBluetoothKeys] takes (userId, token, appId, brandCode); [configRepoProvider] gives the
     * app's ConfigRepository, whose store receives the results.
     */
    constructor(
        configRepoProvider: () -> Any?,
        json: Json,
        fetchBluetoothKeys: suspend (String, String, String, String) -> ControlResult<*>,
        fetchFuncByVin: suspend (String) -> ControlResult<*>,
        getSentinelStatus: suspend () -> ControlResult<*>,
        getChargeData: suspend () -> ControlResult<*>,
    ) {
        context = null
        dataFlow = null
        this.json = json
        this.configRepoProvider = configRepoProvider
        this.fetchBluetoothKeys = fetchBluetoothKeys
        this.fetchFuncByVin = fetchFuncByVin
        this.getSentinelStatus = getSentinelStatus
        this.getChargeData = getChargeData
    }

    /** 请求参数编码用的 Json。 */
    val configStore: Json
        get() = json

    /** A key with no stored value gives the caller's default. */
    fun readValue(key: Preferences.Key<*>, default: Any?): Any? = cache.get()[key] ?: default

    @Suppress("UNCHECKED_CAST")
    fun <T> getConfigValue(key: Preferences.Key<T>, default: T): T = readValue(key, default) as T

    /** The same cached read under the name the settings callers use. */
    fun <T> get(key: Preferences.Key<T>, default: T): T = getConfigValue(key, default)

    // 写入 DataStore，并缓存最新的 Preferences
    suspend fun edit(transform: suspend (MutablePreferences) -> Unit) {
        cache.set(context!!.mgDataStore.edit(transform))
    }

    /** The same write for edit blocks written as Java suspend lambdas (Function2 of prefs and continuation). */
    @JvmName("editWith")
    suspend fun edit(transform: Function2<MutablePreferences, Continuation<Unit>, Any?>) {
        edit { prefs -> suspendCoroutineUninterceptedOrReturn<Unit> { cont -> transform.invoke(prefs, cont) } }
    }

    /**
     * 登录后同步。四步各自 try，一步失败只记日志，后面的照常执行。
     * [fallbackToAnyKey]: no valid key for the stored VIN takes the first valid key of any VIN.
     */
    suspend fun syncVehicleState(fallbackToAnyKey: Boolean) {
        val settings = configRepoProvider!!() as ConfigRepository
        val store = settings.api

        // 1) 蓝牙钥匙：优先选择与当前 VIN 匹配的有效钥匙（status == 3）
        try {
            val result = fetchBluetoothKeys!!(
                store.getConfigValue(PreferenceKeys.userIdKey, ""),
                store.getConfigValue(PreferenceKeys.accessTokenKey, ""),
                store.getConfigValue(PreferenceKeys.appIdKey, ""),
                store.getConfigValue(PreferenceKeys.brandCodeKey, ""),
            )
            val vin = store.getConfigValue(PreferenceKeys.vinKey, "")
            val valid = (result.orNull as BluetoothKeyResponse?)?.data?.bluetooth_key_list
                ?.filter { it.status == 3 }
                .orEmpty()
            val key: BluetoothKey? = valid.firstOrNull { it.vin == vin }
                ?: if (fallbackToAnyKey) valid.firstOrNull() else null
            // 没有合格的钥匙时不写入，原有钥匙和有效期保持不变
            if (key != null) {
                settings.saveBluetoothKey(key)
                store.edit { it[PreferenceKeys.bluetoothKeyExpirationTimeKey] = key.effectiveEndTime }
            }
        } catch (e: Exception) {
            AppLogger.error("MgAuthRepository", "登录后获取蓝牙钥匙失败: " + e.message)
        }

        // 2) 功能列表：某功能码有 permission "1" 的条目即开启；data 为空时全部写 false
        try {
            val vin = store.getConfigValue(PreferenceKeys.vinKey, "")
            val response = fetchFuncByVin!!(vin).orNull as GetFuncByVinResponse?
            if (response != null) {
                val items = response.data.orEmpty()
                store.edit { prefs ->
                    for ((code, key) in FUNCTION_FLAGS) {
                        prefs[key] = items.any { it.functionCode == code && it.permission == "1" }
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.error("MgAuthRepository", "获取功能列表失败: " + e.message)
        }

        // 3) 哨兵模式支持：能查到哨兵状态即支持
        try {
            val status = getSentinelStatus!!().orNull as SentinelStatusData?
            val supported = status?.sentinelStatus != null
            store.edit { it[PreferenceKeys.hasSentinelKey] = supported }
        } catch (e: Exception) {
            AppLogger.error("MgAuthRepository", "哨兵支持检测失败: " + e.message)
        }

        // 4) 充电支持：电池包电压或剩余电量任一存在即支持；查询失败写 false
        try {
            val charge = getChargeData!!().orNull as ChargeData?
            val supported = charge?.batteryPackVoltage != null || charge?.batteryRemainingPercent != null
            store.edit { it[PreferenceKeys.hasChargeKey] = supported }
        } catch (e: Exception) {
            AppLogger.error("MgAuthRepository", "充电支持检测失败: " + e.message)
        }
    }

    private companion object {
        /**
         * 功能码 → 功能开关。后三个（4-2-1-6-0、4-5-1-3-0、4-6-2-1-0）在原代码里经 SupportFlagWriter
         * 3/4/5 写入，按剩下的三个开关（能耗、空调制冷、组合控制）对应。
         */
        val FUNCTION_FLAGS: List<Pair<String, Preferences.Key<Boolean>>> = listOf(
            "5-3-1-2-0" to PreferenceKeys.useNewApiKey,
            "4-2-1-6-0" to PreferenceKeys.energyConsumptionEnabledKey,
            "2-2-2-7-0" to PreferenceKeys.drivingDataEnabledKey,
            "4-5-1-1-0" to PreferenceKeys.hasAcV2Key,
            "4-5-1-2-0" to PreferenceKeys.hasAcBlowKey,
            "4-5-1-4-0" to PreferenceKeys.hasAcHeatingKey,
            "4-5-1-3-0" to PreferenceKeys.hasAcRefrigerationKey,
            "4-6-2-1-0" to PreferenceKeys.hasCombinationControlKey,
        )
    }
}
