package app.control

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.Preferences
import app.sync.PreferenceKeys
import app.logs.AppLogger
import app.nfc.NfcEvent
import app.nfc.NfcEventHandler
import app.work.data.WorkTag
import app.work.data.WorkTagDao
import com.my.mg.core.data.model.ElectricityRecord
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer

/**
 * Single FlowCollector whose emit body is picked by caseId; delegate and owner are cast per case,
 * so they must have the types that case expects or emit throws ClassCastException.
 */
class DispatchingCollector(
    private val delegate: Any?,
    // Selects which collector body handles the emitted values
    private val caseId: Int,
    private val owner: Any?,
) : FlowCollector<Any?> {

    /**
     * Fixes caseId to 6, so each value goes through action before reaching delegate.
     */
    constructor(delegate: FlowCollector<Any?>, action: suspend (Any?) -> Any?) : this(delegate, 6, action)

    override suspend fun emit(value: Any?) {
        when (caseId) {
            0 -> {
                val version = value as Long
                // A version of zero or below skips the file check and reports false.
                val parkingExists = if (version > 0) {
                    val ctx = (owner as LiveMetric).appContext()
                    java.io.File(File(ctx.filesDir, "parking"), "parking_latest.jpg").exists()
                } else {
                    false
                }
                (delegate as FlowCollector<Any?>).emit(Pair(version, parkingExists))
            }
            1 -> { (delegate as NfcEventHandler).handle(owner as WorkTag, value as NfcEvent) }
            2 -> {
                val target = value as Offset
                val animatable = delegate as androidx.compose.animation.core.Animatable<Offset, androidx.compose.animation.core.AnimationVector2D>
                val current = animatable.value
                // Animates only when both offsets are specified and the y changes. The animation
                // is launched in owner's scope so emit returns without waiting; every other case
                // snaps at once.
                if (current.isSpecified && target.isSpecified && current.y != target.y) {
                    (owner as kotlinx.coroutines.CoroutineScope).launch { animatable.animateTo(target) }
                } else {
                    animatable.snapTo(target)
                }
            }
            3 -> {
                val itemEvent = value as Interaction
                val host = delegate as R.a_2
                if (itemEvent is PressInteraction.Press) {
                    val type = host.h ?: R.t_2.a(host.g).also { host.h = it }
                    val impl = type.a(host)
                    impl.b(itemEvent, host.c, host.k, host.l, (host.e.value as Color), (host.f.value as R.f_2).d, host.m)
                    host.i.value = impl
                } else if (itemEvent is PressInteraction.Release) {
                    (host.i.value as R.m_2?)?.d()
                } else if (itemEvent is PressInteraction.Cancel) {
                    (host.i.value as R.m_2?)?.d()
                } else {
                    host.b.c(itemEvent, owner as kotlinx.coroutines.CoroutineScope)
                }
            }
            4 -> {
                val records = (value as Preferences)[PreferenceKeys.electricityRecordsKey]?.let { json ->
                    val codec = (owner as WorkTagDao).source.json
                    // A missing key or malformed JSON gives an empty list instead of failing the
                    // flow.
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
                // Values from an older AppLogger version are dropped, so a late emission cannot
                // overwrite newer state.
                if (version == AppLogger.version.get()) {
                    (delegate as androidx.compose.runtime.MutableState<Boolean>).value = !piece.first.isEmpty()
                    (owner as androidx.compose.runtime.MutableState<List<Any?>>).value = piece.second
                }
            }
            // Action completes before the value is forwarded.
            6 -> {
                (owner as suspend (Any?) -> Any?)?.invoke(value)
                (delegate as FlowCollector<Any?>).emit(value)
            }
            else -> {
                val event = value as Interaction
                // Holds presses not yet released or cancelled. After two presses and one release
                // the state stays true.
                val list = delegate as java.util.ArrayList<PressInteraction.Press>
                if (event is PressInteraction.Press) {
                    list.add(event)
                } else if (event is PressInteraction.Release) {
                    list.remove(event.press)
                } else if (event is PressInteraction.Cancel) {
                    list.remove(event.press)
                }
                (owner as androidx.compose.runtime.MutableState<Boolean>).value = !list.isEmpty()
            }
        }
    }
}
