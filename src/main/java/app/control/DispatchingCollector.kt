/*
 * Routes each emitted value through one of three collector bodies chosen by caseId: decoding
 * stored JSON records and forwarding them, copying a log snapshot into two Compose states, or
 * running an action before forwarding. The casts of delegate and owner only hold when they match
 * the chosen case.
 */
package app.control

import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.Preferences
import app.sync.PreferenceKeys
import logging.AppLogger
import app.repository.RecordRepository as WorkTagDao
import com.my.mg.core.data.model.ElectricityRecord
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer

class DispatchingCollector(
    private val delegate: Any?,
    // Selects which collector body handles the emitted values
    private val caseId: Int,
    private val owner: Any?,
) : FlowCollector<Any?> {

    /**
     * Fixes case 6 and stores the action in owner.
     */
    constructor(delegate: FlowCollector<Any?>, action: suspend (Any?) -> Any?) : this(delegate, 6, action)

    override suspend fun emit(value: Any?) {
        // Any other caseId makes emit do nothing.
        when (caseId) {
            4 -> {
                val records = (value as Preferences)[PreferenceKeys.electricityRecordsKey]?.let { json ->
                    val codec = (owner as WorkTagDao).authRepository.json
                    // Malformed JSON becomes an empty list instead of throwing, and a missing key
                    // also gives an empty list through orEmpty.
                    runCatching {
                        codec.decodeFromString(ListSerializer(ElectricityRecord.serializer()), json)
                    }.getOrDefault(emptyList())
                }.orEmpty()
                (delegate as FlowCollector<Any?>).emit(records)
            }
            5 -> {
                val logState = value as Pair<Long, Pair<List<Any?>, List<Any?>>>
                val version = logState.first as Long
                val piece = logState.second as Pair<List<Any?>, List<Any?>>
                // Snapshots from another generation are dropped, so version 3 while generation is
                // 4 changes neither state.
                if (version == AppLogger.generation.get()) {
                    (delegate as androidx.compose.runtime.MutableState<Boolean>).value = !piece.first.isEmpty()
                    (owner as androidx.compose.runtime.MutableState<List<Any?>>).value = piece.second
                }
            }
            // The action's result is ignored, and the delegate receives the value only after the
            // action returns.
            6 -> {
                (owner as suspend (Any?) -> Any?)?.invoke(value)
                (delegate as FlowCollector<Any?>).emit(value)
            }
        }
    }
}
