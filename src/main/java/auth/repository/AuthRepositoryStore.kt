package auth.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import app.connection.ConnectionHelperFactory
import app.sync.TransportProvider
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/** 应用唯一的 Preferences DataStore。 */
private val Context.mgDataStore: DataStore<Preferences> by preferencesDataStore(name = "mg_datastore_config")

/**
 * The settings-store role of AuthRepository, the one copy of this class in the build
 * (AuthRepository.kt beside it is an R8 merge with library internals and stays out).
 * The last Preferences read or written is cached, so readValue() answers without suspending;
 * until the first load it answers the caller's defaults.
 */
class AuthRepository(factory: ConnectionHelperFactory) {
    private val context: Context = factory.context.applicationContext
    private val cache = AtomicReference<Preferences>(emptyPreferences())

    /** Completed once the first Preferences have been loaded into the cache. */
    @JvmField
    val ready = CompletableDeferred<Unit>()

    @JvmField
    val dataFlow = TransportProvider(context.mgDataStore.data)

    @JvmField
    val json = Json { ignoreUnknownKeys = true }

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            dataFlow.collect { prefs ->
                cache.set(prefs)
                ready.complete(Unit)
            }
        }
    }

    /** A key with no stored value gives the caller's default. */
    fun readValue(key: Preferences.Key<*>, default: Any?): Any? = cache.get()[key] ?: default

    // 写入 DataStore，并缓存最新的 Preferences
    suspend fun edit(transform: suspend (MutablePreferences) -> Unit) {
        cache.set(context.mgDataStore.edit(transform))
    }

    /** The same write for edit blocks written as Java suspend lambdas (Function2 of prefs and continuation). */
    @JvmName("editWith")
    suspend fun edit(transform: Function2<MutablePreferences, Continuation<Unit>, Any?>) {
        edit { prefs -> suspendCoroutineUninterceptedOrReturn<Unit> { cont -> transform.invoke(prefs, cont) } }
    }
}
