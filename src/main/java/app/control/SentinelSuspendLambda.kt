/*
 * Runs one of several small suspend bodies in a single SuspendLambda subclass, picked by an
 * integer variant: looking up a tile's stored WorkManager job, saving a badge order into
 * preferences, or copying a state's list into a snapshot list. Each call to invoke first builds a
 * fresh instance through create and then runs invokeSuspend on that copy, so the called instance
 * itself is not run. The bodies return directly without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.control

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.datastore.preferences.core.MutablePreferences
import androidx.work.WorkManager
import tile.ActionTileService as QuickSettingsTileService
import app.sync.PreferenceKeys
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda whose body is chosen by [variant]. [receiver] holds the lambda's
 * argument, or a captured value for the variants built with both values; [captured]
 * holds the other captured value.
 */
class SentinelSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    val variant: Int
    val captured: Any?
    var receiver: Any? = null

    /**
     * Arity 2 is passed to SuspendLambda to match Function2; receiver stays null until create or a
     * caller sets it.
     */
    constructor(captured: Any?, completion: Continuation<*>?, variant: Int) :
        super(2, completion as Continuation<Any?>?) {
        this.variant = variant
        this.captured = captured
    }

    constructor(receiver: Any?, captured: Any?, completion: Continuation<*>?, variant: Int) :
        super(2, completion as Continuation<Any?>?) {
        this.variant = variant
        this.receiver = receiver
        this.captured = captured
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Variants built with two captured values copy both; the others take the argument as receiver
        val lambda = when (variant) {
            // For these variants the argument value is dropped.
            0, 4, 6, 10, 11 -> SentinelSuspendLambda(receiver, captured, completion, variant)
            else -> SentinelSuspendLambda(captured, completion, variant).also { it.receiver = value }
        }
        return lambda as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda = create(p1, p2 as Continuation<*>) as SentinelSuspendLambda
        return when (variant) {
            // Only these variants hand back the body's result, such as the WorkInfo or null from
            // variant 3; the rest always yield Unit.
            2, 3, 5 -> lambda.invokeSuspend(Result.success(Unit))
            else -> {
                lambda.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows any failure passed in before a branch runs.
        result.getOrThrow()
        return when (variant) {
            3 -> {
                // Look up the work stored for this tile service
                val context = captured as QuickSettingsTileService
                // The ID is read under "work_" plus the runtime class name, so each tile service
                // subclass keeps its own entry.
                val workId = context.getSharedPreferences("quick_settings_control_work", Context.MODE_PRIVATE)
                    .getString("work_" + context.javaClass.name, null)
                if (workId != null) {
                    // A malformed ID string becomes null here instead of throwing from
                    // UUID.fromString.
                    val uuid = runCatching { UUID.fromString(workId) }.getOrNull()
                    if (uuid != null) {
                        return runCatching {
                            // get() waits on the returned future; any exception from the lookup or
                            // the wait ends as null through runCatching.
                            WorkManager.getInstance(context.applicationContext).getWorkInfoById(uuid).get()
                        }.getOrNull()
                    }
                }
                null
            }
            // Stores the list as one string, so a list of 3, 1 and 2 is saved as "3,1,2".
            9 -> {
                (receiver as MutablePreferences)[PreferenceKeys.badgeOrderKey] = (captured as List<*>).joinToString(",")
                Unit
            }
            else -> {
                // Sync the snapshot list with the state's list
                val list = receiver as SnapshotStateList<Any?>
                val state = captured as MutableState<*>
                // Comparing contents first avoids a needless clear and re-add when both lists
                // already match.
                if (list.toList() != state.value as List<*>) {
                    list.clear()
                    list.addAll(state.value as List<Any?>)
                }
                Unit
            }
        }
    }
}
