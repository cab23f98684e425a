/*
 * Acts as two things depending on which constructor builds it. One is a settings store that keeps
 * the latest DataStore Preferences in an in-memory cache, reads from that cache and writes through
 * DataStore. The other is a post-login sync that fetches a bluetooth key, a function list,
 * sentinel status and charge data, then writes boolean flags into the settings-store instance that
 * VehicleRepository exposes. Both roles share the same generic fields, and each method casts those
 * fields to the type its own role put there. So each method must only be called on an instance
 * built by the matching constructor.
 */
package auth.repository

import android.content.Context
import charge.GetChargeData
import com.my.mg.feature.vehicle.data.model.ChargeData
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.FuncByVinItem
import com.my.mg.feature.vehicle.data.model.GetFuncByVinResponse
import com.my.mg.feature.vehicle.data.model.SentinelStatusData
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import com.my.mg.subsystem.bluetooth.model.BluetoothKeyData
import com.my.mg.subsystem.bluetooth.model.BluetoothKeyResponse
import app.sync.BooleanPreferenceWriter as CapabilityFlagWriter
import app.sync.SetEnabledCoroutine as FeatureFlagWriter
import app.sync.FlagSyncJob as SupportFlagWriter
import config.configDataStore
import domain.GetSentinelStatus
import funcs.FetchFuncByVin
import logging.AppLogger as Logger
import app.connection.ConnectionHelperFactory as ConfigStore
import app.vehicle.service.ResponseHandler as FetchBluetoothKeys
import app.vehicle.service.VehicleRepository
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import app.sync.TransportProvider
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class AuthRepository {
    /**
     * Settings role: source is the ConfigStore, state is the AtomicReference cache and runner is
     * the first-load deferred. Sync role: source is the Json, state is the key fetcher and runner
     * is the function-list fetcher.
     */
    @JvmField
    val source: Any?

    @JvmField
    val state: Any?

    @JvmField
    val runner: Any?

    @JvmField
    var handler: Any? = null

    /**
     * Set only by the sync constructor, like handler; both stay null in the settings role.
     */
    @JvmField
    var value: Any? = null

    /** 设置存储角色：DataStore 载入和写入的每一份 Preferences。 */
    @JvmField
    var dataFlow: TransportProvider? = null

    /** 编解码用的 Json：设置存储角色自建，同步角色即构造时传入的那个。 */
    @JvmField
    val json: Json

    /**
     * Until the first Preferences arrive, the cache is empty, so every read returns its fallback
     * and ready is still incomplete.
     */
    constructor(configStore: ConfigStore) {
        source = configStore
        val cache = AtomicReference<Preferences>(emptyPreferences())
        state = cache
        // Collection runs on IO under a SupervisorJob, so it does not block the constructing
        // thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val job = CompletableDeferred<Unit>()
        runner = job
        // ignoreUnknownKeys lets decoding skip JSON fields that the target classes do not declare.
        json = Json { ignoreUnknownKeys = true }
        val flow = TransportProvider(configStore.context.configDataStore.data)
        dataFlow = flow
        // 缓存每一份载入的 Preferences；第一份到来时 runner（ready）完成
        scope.launch {
            // The collector stays active and replaces the cache on every later emission, not only
            // the first.
            flow.collect { prefs ->
                cache.set(prefs)
                // Completing an already completed deferred has no effect, so only the first load
                // completes ready.
                job.complete(Unit)
            }
        }
    }

    /**
     * The dependencies are parked in the generic fields, and refreshAfterLogin casts them back:
     * state, runner, handler and value in that order.
     */
    constructor(
        configRepoProvider: () -> Any?,
        json: Json,
        fetchBluetoothKeys: FetchBluetoothKeys,
        fetchFuncByVin: FetchFuncByVin,
        getSentinelStatus: GetSentinelStatus,
        getChargeData: GetChargeData
    ) {
        // Here source holds the Json, so edit on a sync-role instance would fail its ConfigStore
        // cast.
        source = json
        this.json = json
        state = fetchBluetoothKeys
        runner = fetchFuncByVin
        handler = getSentinelStatus
        value = getChargeData
    }

    // 写入 DataStore，并缓存最新的 Preferences
    suspend fun edit(transform: suspend (MutablePreferences) -> Unit) {
        val store = source as ConfigStore
        val context = store.context as Context
        // DataStore edit returns the Preferences after the transform is committed. Storing them
        // right away lets read see the write without waiting for the collector to emit.
        val prefs = context.configDataStore.edit(transform)
        (state as AtomicReference<Preferences>).set(prefs)
    }

    /** The same write for edit blocks written as Java suspend lambdas (Function2 of prefs and continuation). */
    @JvmName("editWith")
    suspend fun edit(transform: Function2<MutablePreferences, Continuation<Unit>, Any?>) {
        // suspendCoroutineUninterceptedOrReturn hands the current continuation to the Java lambda.
        // The lambda may finish inline or return the suspended marker and resume later.
        edit { prefs -> suspendCoroutineUninterceptedOrReturn<Unit> { cont -> transform.invoke(prefs, cont) } }
    }

    /**
     * Reads only the cached snapshot, never DataStore directly. For example, a key that was never
     * written, or any key read before the first load, yields fallback.
     */
    fun read(key: Preferences.Key<*>, fallback: Serializable?): Any? {
        val stored = (state as AtomicReference<Preferences>).get()[key]
        if (stored == null) {
            return fallback
        }
        return stored
    }

    /** read() under the name the settings callers use. */
    fun readValue(key: Preferences.Key<*>, default: Any?): Any? = read(key, default as Serializable?)

    /**
     * The cast is unchecked because of type erasure; it relies on the value stored under a typed
     * key having that key's type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getConfigValue(key: Preferences.Key<T>, default: T): T = readValue(key, default) as T

    /** The same cached read under the name the settings callers use. */
    fun <T> get(key: Preferences.Key<T>, default: T): T = getConfigValue(key, default)

    /** 设置存储第一次载入后完成（runner）。 */
    val ready: Any?
        get() = runner

    /** 请求参数编码用的 Json。 */
    val configStore: Json
        get() = json

    /** 登录后同步：即 refreshAfterLogin。 */
    suspend fun syncVehicleState(fallbackToAnyKey: Boolean) = refreshAfterLogin(fallbackToAnyKey)

    /**
     * Runs four independent steps in a fixed order, each inside its own try. A failure in one is
     * logged and the later steps still run. Flags are written through the settings store from
     * VehicleRepository, not through this instance.
     */
    suspend fun refreshAfterLogin(fallbackToAnyKey: Boolean) {
        // 1) 蓝牙钥匙
        try {
            val fetchKeys = state as FetchBluetoothKeys
            val accountId = VehicleRepository.getInstance().getAccountId()
            val accessToken = VehicleRepository.getInstance().getAccessToken()
            val deviceId = VehicleRepository.getInstance().getAppId()
            val sessionId = VehicleRepository.getInstance().getBrandCode()
            // A null payload leaves keyResponse null, so no key is chosen and nothing is saved.
            val result = fetchKeys.invoke(accountId, accessToken, deviceId, sessionId) as ControlResult<*>
            val vin = VehicleRepository.getInstance().getVin()
            val keyResponse = result.orNull as BluetoothKeyResponse?
            val keyData: BluetoothKeyData? = keyResponse?.data
            // 优先选择与当前 VIN 匹配的有效钥匙（status == 3）
            var key: BluetoothKey? = keyData?.bluetooth_key_list
                ?.filter { it.status == 3 }
                ?.firstOrNull { it.vin == vin }
            // Example with keys A (vin X, status 3) and B (vin Y, status 3). If the current vin is
            // Y, B is chosen. If it is Z, nothing matches, and A is chosen only when
            // fallbackToAnyKey is true.
            if (key == null) {
                key = if (fallbackToAnyKey) {
                    (result.orNull as BluetoothKeyResponse?)?.data?.bluetooth_key_list
                        ?.firstOrNull { it.status == 3 }
                } else {
                    null
                }
            }
            // When no key is chosen, the earlier saved key and expiry are left untouched.
            if (key != null) {
                VehicleRepository.getInstance().saveBluetoothKey(key)
                VehicleRepository.getInstance().saveKeyExpiry(key.effectiveEndTime)
            }
        } catch (e: Exception) {
            Logger.error("MgAuthRepository", "登录后获取蓝牙钥匙失败: " + e.message)
        }

        // 2) 功能列表
        try {
            val fetchFuncs = runner as FetchFuncByVin
            val vin = VehicleRepository.getInstance().getVin()
            val funcResult = fetchFuncs.invoke(vin) as ControlResult<*>
            val response = funcResult.orNull as GetFuncByVinResponse?
            if (response != null) {
                // A null data list becomes empty, so every flag below is written as false.
                val items: List<FuncByVinItem> = response.data ?: emptyList()

                // Each flag is a separate edit, so a failure partway leaves the earlier flags
                // written and the later ones unchanged.
                var repo = VehicleRepository.getInstance()
                // A flag is true only if some item has exactly this code together with permission
                // "1". Duplicate items do not change the result.
                var enabled = items.any { it.functionCode == "5-3-1-2-0" && it.permission == "1" }
                (repo.settings.store as AuthRepository).edit(FeatureFlagWriter(enabled, null, 7))

                repo = VehicleRepository.getInstance()
                enabled = items.any { it.functionCode == "4-2-1-6-0" && it.permission == "1" }
                (repo.settings.store as AuthRepository).edit(SupportFlagWriter(enabled, null, 3))

                repo = VehicleRepository.getInstance()
                enabled = items.any { it.functionCode == "2-2-2-7-0" && it.permission == "1" }
                (repo.settings.store as AuthRepository).edit(FeatureFlagWriter(enabled, null, 4))

                repo = VehicleRepository.getInstance()
                enabled = items.any { it.functionCode == "4-5-1-1-0" && it.permission == "1" }
                (repo.settings.store as AuthRepository).edit(CapabilityFlagWriter(enabled, null, 5))

                repo = VehicleRepository.getInstance()
                enabled = items.any { it.functionCode == "4-5-1-2-0" && it.permission == "1" }
                (repo.settings.store as AuthRepository).edit(CapabilityFlagWriter(enabled, null, 4))

                repo = VehicleRepository.getInstance()
                enabled = items.any { it.functionCode == "4-5-1-4-0" && it.permission == "1" }
                (repo.settings.store as AuthRepository).edit(FeatureFlagWriter(enabled, null, 5))

                repo = VehicleRepository.getInstance()
                enabled = items.any { it.functionCode == "4-5-1-3-0" && it.permission == "1" }
                (repo.settings.store as AuthRepository).edit(SupportFlagWriter(enabled, null, 4))

                repo = VehicleRepository.getInstance()
                enabled = items.any { it.functionCode == "4-6-2-1-0" && it.permission == "1" }
                (repo.settings.store as AuthRepository).edit(SupportFlagWriter(enabled, null, 5))
            }
        } catch (e: Exception) {
            Logger.error("MgAuthRepository", "获取功能列表失败: " + e.message)
        }

        // 3) 哨兵模式支持
        try {
            val repo = VehicleRepository.getInstance()
            // supported is true only when sentinelStatus is present; a null payload writes false.
            // An exception skips the write, so the old flag stays.
            val statusResult = (handler as GetSentinelStatus).invoke() as ControlResult<*>
            val statusData = statusResult.orNull as SentinelStatusData?
            val supported = statusData?.sentinelStatus != null
            (repo.settings.store as AuthRepository).edit(CapabilityFlagWriter(supported, null, 6))
        } catch (e: Exception) {
            Logger.error("MgAuthRepository", "哨兵支持检测失败: " + e.message)
        }

        // 4) 充电支持
        try {
            // Either a voltage or a remaining percent is enough to count as supported. If both are
            // absent, or the payload is null, false is written.
            val chargeResult = (value as GetChargeData).invoke() as ControlResult<*>
            val chargeData = chargeResult.orNull as ChargeData?
            val repo = VehicleRepository.getInstance()
            val supported = chargeData?.batteryPackVoltage != null ||
                chargeData?.batteryRemainingPercent != null
            (repo.settings.store as AuthRepository).edit(FeatureFlagWriter(supported, null, 6))
        } catch (e: Exception) {
            Logger.error("MgAuthRepository", "充电支持检测失败: " + e.message)
        }
    }
}
