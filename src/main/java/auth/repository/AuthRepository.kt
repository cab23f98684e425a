package auth.repository

import N4.q_2
import N4.x_2
import U3.m_2
import android.content.Context
import c5.a0_2
import c5.l
import c5.p_2
import c5.z_2
import charge.GetChargeData
import com.my.mg.feature.vehicle.data.model.ChargeData
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.FuncByVinItem
import com.my.mg.feature.vehicle.data.model.GetFuncByVinResponse
import com.my.mg.feature.vehicle.data.model.SentinelStatusData
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import com.my.mg.subsystem.bluetooth.model.BluetoothKeyData
import com.my.mg.subsystem.bluetooth.model.BluetoothKeyResponse
import config.CapabilityFlagWriter
import config.ConfigDefaults
import app.sync.ConfigRepository
import config.FeatureFlagWriter
import config.SupportFlagWriter
import config.configDataStore
import configsync.FetchLatestConfig
import domain.GetSentinelStatus
import domain.LazyFactory
import domain.StoreTask
import factories.FactoryEntry
import funcs.FetchFuncByVin
import logging.Logger
import registry.RegistryEntry
import s4.J_2
import s4.S_2
import s4.r_2
import s4.y0_2
import storage.ConfigStore
import vehicle.FetchBluetoothKeys
import app.vehicle.service.VehicleRepository
import java.io.Serializable
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * One class used in several roles. The meaning and type of each field depends on which constructor
 * built the instance, and each method casts the fields to the types its own constructor stored.
 * Calling a method on an instance built by a different constructor fails with a
 * ClassCastException.
 */
class AuthRepository {
    @JvmField
    val source: Any?

    @JvmField
    val state: Serializable?

    @JvmField
    val runner: Any?

    @JvmField
    var handler: Any? = null

    @JvmField
    var value: Any? = null

    /**
     * The configuration-store role. `state` holds the cached Preferences that read() consults and
     * edit() replaces.
     */
    constructor(configStore: ConfigStore) {
        source = configStore
        state = AtomicReference(I1.b_2(true))
        val scope = J_2.a(android.support.v4.media.session.a_2.U(J_2.c(), S_2.b))
        val job: y0_2 = r_2(true)
        job.T(null)
        runner = job
        handler = configStore.defaults as ConfigDefaults
        value = z0.c_2.d(LazyFactory(15))
        J_2.u(scope, null, StoreTask(this, null, 17), 3)
    }

    /**
     * The sync role. The flag starts false and the counter starts at 0.
     */
    constructor(configRepo: ConfigRepository, fetchLatestConfig: FetchLatestConfig) {
        source = configRepo
        state = fetchLatestConfig
        runner = J_2.a(android.support.v4.media.session.a_2.U(J_2.c(), S_2.b))
        handler = AtomicBoolean(false)
        value = AtomicLong(0L)
    }

    constructor(
        configRepoProvider: D3.a_2,
        json: G4.p_2,
        fetchBluetoothKeys: FetchBluetoothKeys,
        fetchFuncByVin: FetchFuncByVin,
        getSentinelStatus: GetSentinelStatus,
        getChargeData: GetChargeData
    ) {
        source = json
        state = fetchBluetoothKeys
        runner = fetchFuncByVin
        handler = getSentinelStatus
        value = getChargeData
    }

    /**
     * The builder role. `source` collects converter factories, `state` collects adapter factories,
     * and `runner` is the platform that supplies the default executor.
     */
    constructor() {
        val platform = c5.T_2.b
        source = ArrayList<Any?>()
        state = ArrayList<Any?>()
        runner = platform
    }

    constructor(sources: Sources) {
        source = m_2.I0(sources.source)
        state = m_2.I0(sources.state)
        runner = m_2.I0(sources.runner)
        handler = m_2.I0(sources.handler)
        value = m_2.I0(sources.value)
    }

    fun addEntry(entry: RegistryEntry, type: Class<*>) {
        (handler as ArrayList<Any?>).add(Pair(entry, type))
    }

    fun addFactory(factory: FactoryEntry, type: Class<*>) {
        (state as ArrayList<Any?>).add(Pair(factory, type))
    }

    fun baseUrl(url: String) {
        val builder = q_2()
        builder.d(null, url)
        val httpUrl = builder.a()
        val segments = httpUrl.f
        // 路径最后一段必须为空，即以 / 结尾
        if ("" != segments.get(segments.size - 1)) {
            throw IllegalArgumentException("baseUrl must end in /: $httpUrl")
        }
        value = httpUrl
    }

    fun build(): a0_2 {
        val converterFactories = source as ArrayList<Any?>
        val platform = runner as c5.T_2
        if (value as N4.r_2? == null) {
            throw IllegalStateException("Base URL required.")
        }
        val callFactory = handler as x_2?
        val client = callFactory ?: x_2()
        val executor = platform.a()
        // This copies the registered adapter factories, so build() never appends the defaults to
        // the builder's own list and repeated builds do not accumulate them.
        val adapterFactories = ArrayList<Any?>(state as ArrayList<Any?>)
        val defaultAdapterFactory = p_2(executor)
        // The two default adapter factories always come after the registered ones, so registered
        // factories are consulted first.
        adapterFactories.addAll(Arrays.asList<c5.f_2>(l.a, defaultAdapterFactory))
        // Converter order is fixed: built-ins first, then registered ones, then the final default.
        // Capacity is the registered count plus those two.
        val converters = ArrayList<Any?>(converterFactories.size + 2)
        val builtIns = c5.d_2()
        builtIns.a = true
        converters.add(builtIns)
        converters.addAll(converterFactories)
        converters.addAll(Collections.singletonList(z_2.a))
        return a0_2(
            client,
            value as N4.r_2,
            Collections.unmodifiableList(converters),
            Collections.unmodifiableList(adapterFactories)
        )
    }

    // 写入 DataStore，并缓存最新的 Preferences
    suspend fun edit(transform: g4.d_2) {
        val store = source as ConfigStore
        val context = store.context as Context
        // The Preferences returned by the DataStore edit are cached in `state`, so read() sees the
        // write without waiting for another load.
        val prefs = context.configDataStore.a(I1.c_2(transform, null, 1))
        (state as AtomicReference<I1.b_2>).set(prefs as I1.b_2)
    }

    fun read(key: I1.e_2<*>, fallback: Serializable?): Any? {
        val stored = (state as AtomicReference<I1.b_2>).get().c(key)
        // A key with no stored value returns the caller's fallback. A missing key and a null value
        // are handled the same way.
        if (stored == null) {
            return fallback
        }
        return stored
    }

    /**
     * The four steps each have their own try block, so a failure in one is logged and the later
     * steps still run.
     */
    suspend fun refreshAfterLogin(fallbackToAnyKey: Boolean) {
        // 1) 蓝牙钥匙
        try {
            val fetchKeys = state as FetchBluetoothKeys
            val accountId = VehicleRepository.getInstance().getAccountId()
            val accessToken = VehicleRepository.getInstance().getAccessToken()
            val deviceId = VehicleRepository.getInstance().getDeviceId()
            val sessionId = VehicleRepository.getInstance().getSessionId()
            val result = fetchKeys.invoke(accountId, accessToken, deviceId, sessionId) as ControlResult<*>
            val vin = VehicleRepository.getInstance().getVin()
            val keyResponse = result.getOrNull() as BluetoothKeyResponse?
            val keyData: BluetoothKeyData? = keyResponse?.data
            // 优先选择与当前 VIN 匹配的有效钥匙（status == 3）
            var key: BluetoothKey? = keyData?.bluetooth_key_list
                ?.filter { it.status == 3 }
                ?.firstOrNull { it.vin == vin }
            if (key == null) {
                // With fallbackToAnyKey, the first status-3 key for any VIN is taken when none
                // matches the VIN.
                key = if (fallbackToAnyKey) {
                    (result.getOrNull() as BluetoothKeyResponse?)?.data?.bluetooth_key_list
                        ?.firstOrNull { it.status == 3 }
                } else {
                    null
                }
            }
            // When no key qualifies, nothing is saved and the previously stored key and expiry are
            // left unchanged.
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
            val response = funcResult.getOrNull() as GetFuncByVinResponse?
            if (response != null) {
                // A response with null data counts as an empty list, which writes every flag as
                // false.
                val items: List<FuncByVinItem> = response.data ?: emptyList()

                var repo = VehicleRepository.getInstance()
                // A flag is true only if some item has this function code and permission "1". Each
                // code is written through its own writer and index, so reordering these pairs
                // changes which stored flag each code sets.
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
            val statusResult = (handler as GetSentinelStatus).load() as ControlResult<*>
            val statusData = statusResult.getOrNull() as SentinelStatusData?
            val supported = statusData?.sentinelStatus != null
            (repo.settings.store as AuthRepository).edit(CapabilityFlagWriter(supported, null, 6))
        } catch (e: Exception) {
            Logger.error("MgAuthRepository", "哨兵支持检测失败: " + e.message)
        }

        // 4) 充电支持
        try {
            val chargeResult = (value as GetChargeData).load() as ControlResult<*>
            val chargeData = chargeResult.getOrNull() as ChargeData?
            val repo = VehicleRepository.getInstance()
            // Charging counts as supported if either the pack voltage or the remaining percentage
            // is present. A failed load stores false.
            val supported = chargeData?.batteryPackVoltage != null ||
                chargeData?.batteryRemainingPercent != null
            (repo.settings.store as AuthRepository).edit(FeatureFlagWriter(supported, null, 6))
        } catch (e: Exception) {
            Logger.error("MgAuthRepository", "充电支持检测失败: " + e.message)
        }
    }
}
