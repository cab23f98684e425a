/*
 * Holds two untyped fields whose contents depend on the constructor used, and each method casts
 * them back to one constructor's types. The WorkDatabase constructor backs the preference read and
 * insert, the SingleFunction constructor backs a per-class serializer cache, and the
 * ProcessorHolder constructor backs stopping work through an executor. Calling a method on an
 * instance built by another constructor fails at the cast with a ClassCastException.
 */
package app.work.data

import android.content.Context
import androidx.work.impl.WorkDatabase
import app.control.QueryHelper
import app.function.SingleFunction
import app.jvm.JvmHelpers
import app.reflect.ClassToken
import app.serial.ValueSerializer
import app.serialization.ClassSerializerCache
import app.serialization.SerializerHolder
import app.settings.ConfigSource
import app.state.StateHolder
import app.state.StateReader
import app.sync.ConfigCollector
import app.sync.ConfigStore
import app.sync.TransformingFlow
import app.ui.RouteProvider
import app.work.ProcessorHolder
import app.work.WorkSpecRef
import app.work.executor.TaskExecutor
import app.work.live.SqlStatement
import app.work.tasks.StopWorkTask
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class ConfigRepository : ClassSerializerCache {
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(configRepoProvider: RouteProvider, requestCodec: RequestSigner) {
        this.first = configRepoProvider
        this.second = requestCodec
    }

    constructor(processor: ProcessorHolder, workTaskExecutor: TaskExecutor) {
        this.first = processor
        this.second = workTaskExecutor
    }

    constructor(db: WorkDatabase) {
        this.first = db
        this.second = PreferenceDao(db)
    }

    constructor(compute: SingleFunction) {
        this.first = compute
        this.second = ConcurrentHashMap<Any, Any>()
    }

    constructor(context: Context) {
        this.first = context
        val data = ConfigStore.dataStoreDelegate.getValue(context, ConfigStore.properties[0]).store.data
        this.second = TransformingFlow(data, ConfigCollector(this, null), 1)
    }

    /**
     * Variant 3 gets two insertion-ordered maps; every other value gets a copy-on-write list and a
     * counter starting at 0.
     */
    constructor(variant: Int) {
        if (variant != 3) {
            this.first = CopyOnWriteArrayList<Any?>()
            this.second = AtomicLong(0L)
            return
        }
        this.first = LinkedHashMap<Any?, Any?>()
        this.second = LinkedHashMap<Any?, Any?>()
    }

    constructor(holder: StateHolder) {
        this.second = holder
        this.first = StateReader(holder)
    }

    /**
     * Reads long_value from the Preference row for the key and returns null both when no row
     * matches and when the stored value is SQL NULL, so callers cannot tell the two apart.
     */
    fun getLongValue(key: String?): Long? {
        val db = first as WorkDatabase
        val statement = SqlStatement.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        statement.bindString(1, key)
        db.assertNotSuspendingTransaction()
        val cursor = QueryHelper.query(db, statement, false)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            // The cursor and the acquired statement are released even when reading throws.
            cursor.close()
            statement.release()
        }
    }

    fun insertPreference(entry: PreferenceEntry?) {
        val db = first as WorkDatabase
        db.assertNotSuspendingTransaction()
        // setTransactionSuccessful is reached only if the insert returns normally, so a throwing
        // insert is rolled back by endTransaction.
        db.beginTransaction()
        try {
            (second as PreferenceDao).insert(entry)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Caches one SerializerHolder per Java class of the token and computes it through the
     * SingleFunction only on a miss; a null result is wrapped and cached too, so that class is not
     * computed again.
     */
    override fun serializerFor(key: ClassToken): ValueSerializer? {
        val cache = second as ConcurrentHashMap<Any, Any>
        val type = JvmHelpers.javaClassOf(key)
        var entry: Any? = cache.get(type)
        if (entry == null) {
            entry = SerializerHolder((first as SingleFunction).apply(key) as ValueSerializer?)
            // If another thread stored a holder first, that holder is used, so every caller for a
            // class sees the same one.
            val existing = cache.putIfAbsent(type, entry)
            if (existing != null) {
                entry = existing
            }
        }
        return (entry as SerializerHolder).serializer
    }

    fun stopWork(workSpecId: WorkSpecRef, reason: Int) {
        (second as TaskExecutor).execute(StopWorkTask(first as ProcessorHolder, workSpecId, false, reason))
    }

    companion object {
        @JvmStatic
        fun currentConfig(repository: ConfigRepository) = ConfigSource.current()
    }
}
