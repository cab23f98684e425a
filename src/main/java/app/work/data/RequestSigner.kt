package app.work.data

import android.view.View
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import app.base.CommandDescriber
import app.collections.CollectionHelpers
import app.collections.IterableHelpers
import app.control.QueryHelper
import app.editor.EditBuffer
import app.editor.EditCommand
import app.editor.EditorState
import app.function.PairFunction
import app.http.CallConverter
import app.http.ExecutorCall
import app.http.HttpCall
import app.http.HttpUtils
import app.http.RequestCallback
import app.json.JsonCodec
import app.json.JsonValues
import app.json.LiteralValue
import app.json.ObjectValue
import app.json.PrimitiveValue
import app.jvm.JvmHelpers
import app.layout.DelegatingChainNode
import app.layout.LayoutElement
import app.layout.NodeHelpers
import app.layout.PositionAwareNode
import app.list.BoundsCheck
import app.list.ChildBounds
import app.modifier.ChainNode
import app.net.HttpResponse
import app.net.ResponseListener
import app.reflect.ClassToken
import app.serial.ValueSerializer
import app.serialization.ArgumentCacheEntry
import app.serialization.TextSerializer
import app.serialization.TypeArgumentCache
import app.serialization.TypeWrapper
import app.text.SelectionRange
import app.text.StyledText
import app.transport.TransportCall
import app.util.RangePacking
import app.vector.ObjectVector
import app.work.SerializerFactory
import app.work.live.SqlStatement
import java.io.IOException
import java.lang.reflect.Type
import java.security.SecureRandom
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

class RequestSigner : TypeArgumentCache, CallConverter, ResponseListener {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    constructor(variant: Int) {
        // Variant 4 builds a list-and-counter pair; any other variant builds only a 16-slot vector
        // and leaves second null.
        if (variant != 4) {
            this.first = ObjectVector(arrayOfNulls<LayoutElement>(16))
            return
        }
        this.first = CopyOnWriteArrayList<Any?>()
        this.second = AtomicInteger(0)
    }

    constructor(bounds: ChildBounds) {
        this.first = bounds
        val check = BoundsCheck()
        check.flags = 0
        this.second = check
    }

    constructor(compute: PairFunction) {
        this.first = compute
        this.second = ConcurrentHashMap<Any, Any>()
    }

    constructor()

    override fun onResponse(response: HttpResponse) {
        val callback = first as RequestCallback
        val call = second as HttpCall
        // If parsing fails, onError is reported and onResult is never called for that response.
        val parsed = try {
            call.parseResponse(response)
        } catch (e: Throwable) {
            HttpUtils.throwIfFatal(e)
            // Exceptions thrown by the callbacks go through throwIfFatal and are then printed
            // instead of reaching the caller.
            try {
                callback.onError(call, e)
            } catch (e1: Throwable) {
                HttpUtils.throwIfFatal(e1)
                e1.printStackTrace()
            }
            return
        }
        try {
            callback.onResult(call, parsed)
        } catch (e: Throwable) {
            HttpUtils.throwIfFatal(e)
            e.printStackTrace()
        }
    }

    override fun wrap(call: HttpCall): Any {
        // Without an executor the call is returned unwrapped.
        val executor = second as Executor? ?: return call
        return ExecutorCall(executor, call)
    }

    /**
     * The cache has two levels: one entry per Java class, then one result per list of type
     * arguments.
     */
    override fun lookup(key: ClassToken, types: ArrayList<*>): Result<Any?> {
        val cache = second as ConcurrentHashMap<Any, Any>
        val type = JvmHelpers.javaClassOf(key)
        var entry: Any? = cache.get(type)
        if (entry == null) {
            entry = ArgumentCacheEntry()
            // putIfAbsent makes racing callers share one entry; the entry a loser built is
            // discarded.
            val existing = cache.putIfAbsent(type, entry)
            if (existing != null) {
                entry = existing
            }
        }
        val cacheEntry = entry as ArgumentCacheEntry
        val wrapped = ArrayList<Any?>(CollectionHelpers.sizeOrDefault(types, 10))
        val size = types.size
        var i = 0
        while (i < size) {
            val item = types.get(i)
            i++
            wrapped.add(TypeWrapper(item as TypeWrapper))
        }
        val results = cacheEntry.results
        var result: Any? = results.get(wrapped)
        if (result == null) {
            // A failure is stored as Result.failure, so a factory that throws is not called again
            // for the same class and arguments.
            val computed: Result<Any?> = try {
                Result.success((first as PairFunction).invoke(key, types) as ValueSerializer?)
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // Two threads may both compute a result, but only the first one stored is returned to
            // either of them.
            result = results.putIfAbsent(wrapped, computed)
            if (result == null) {
                result = computed
            }
        }
        return result as Result<Any?>
    }

    override fun responseType(): Type {
        return first as Type
    }

    override fun onFailure(call: TransportCall, e: IOException) {
        try {
            (first as RequestCallback).onError(second as HttpCall, e)
        } catch (e1: Throwable) {
            HttpUtils.throwIfFatal(e1)
            e1.printStackTrace()
        }
    }

    /**
     * Commands are applied in list order to the buffer held in second. The resulting state
     * replaces first, so the next batch starts from it.
     */
    fun applyCommands(commands: List<*>): EditorState {
        var selection: SelectionRange? = null
        var command: EditCommand? = null
        try {
            val size = commands.size
            command = null
            for (i in 0 until size) {
                // command keeps the last command attempted, so on failure the describer receives
                // the command that threw.
                command = commands[i] as EditCommand
                command.applyTo(second as EditBuffer)
            }
        } catch (e: Exception) {
            // The error message records the buffer length, composition and selection at the moment
            // of failure, plus the batch, and keeps the original exception as its cause.
            val builder = StringBuilder()
            val length = (second as EditBuffer).text.length()
            val composition = (second as EditBuffer).composition().toString()
            val buffer = second as EditBuffer
            builder.append(
                "Error while applying EditCommand batch to buffer (length=" + length + ", composition=" + composition +
                    ", selection=" + SelectionRange.describe(RangePacking.pack(buffer.selectionStart, buffer.selectionEnd)) + "):"
            )
            builder.append('\n')
            IterableHelpers.joinTo(commands, builder, CommandDescriber(command, this), 60)
            throw RuntimeException(builder.toString(), e)
        }
        val buffer = second as EditBuffer
        val text = StyledText(buffer.text.toString(), null, 6)
        val current = second as EditBuffer
        val range = RangePacking.pack(current.selectionStart, current.selectionEnd)
        val newRange = SelectionRange(range)
        // A collapsed previous selection takes the new range with its ends swapped
        if (!SelectionRange.isCollapsed((first as EditorState).selection)) {
            selection = newRange
        }
        val packed = if (selection != null) selection.packed else RangePacking.pack(SelectionRange.startOf(range), SelectionRange.endOf(range))
        val composition = (second as EditBuffer).composition()
        val state = EditorState(text, packed, composition)
        this.first = state
        return state
    }

    fun encodeMap(map: Map<String, String>): String {
        val codec = first as JsonCodec
        val serializer = TextSerializer.INSTANCE
        return codec.encode(SerializerFactory.mapSerializer(serializer, serializer), map)
    }

    // Returns the first child whose bounds match the preferred flags, else the last one matching the acceptable flags.
    fun findView(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        val check = second as BoundsCheck
        val bounds = first as ChildBounds
        val parentStart = bounds.parentStart()
        val parentEnd = bounds.parentEnd()
        // toIndex is exclusive and the scan may run in either direction; fromIndex == toIndex
        // returns null.
        val step = if (toIndex > fromIndex) 1 else -1
        var acceptable: View? = null
        var index = fromIndex
        while (index != toIndex) {
            val child = bounds.childAt(index)
            val childStart = bounds.childStart(child)
            val childEnd = bounds.childEnd(child)
            // One BoundsCheck is reused; all four bounds are written again for every child before
            // matches() is called.
            check.parentStart = parentStart
            check.parentEnd = parentEnd
            check.childStart = childStart
            check.childEnd = childEnd
            if (preferredFlags != 0) {
                check.flags = preferredFlags
                if (check.matches()) {
                    return child
                }
            }
            if (acceptableFlags != 0) {
                check.flags = acceptableFlags
                if (check.matches()) {
                    // Later acceptable children overwrite earlier ones, so the last match in scan
                    // order wins.
                    acceptable = child
                }
            }
            index += step
        }
        return acceptable
    }

    fun getDependentWorkIds(id: String?): ArrayList<String?> {
        val db: WorkDatabase = first as WorkDatabase_Impl
        // As with tags, a null id binds NULL and matches no rows.
        val statement = SqlStatement.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        if (id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, id)
        }
        db.assertNotSuspendingTransaction()
        val cursor = QueryHelper.query(db, statement, false)
        try {
            val list = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }

    companion object {
        // Notifies position-aware nodes of a settled, attached element and then walks its children.
        @JvmStatic
        fun dispatchPositioned(element: LayoutElement) {
            val status = element.status
            val stage = status.stage
            var i = 0
            // Nodes are notified only for an element at stage 5 with no pending measure or layout
            // that is active and attached. Its children are visited in every case.
            if (stage == 5 && !status.pendingMeasure && !status.pendingLayout && !element.deactivated && element.isAttached()) {
                var node: ChainNode? = element.nodes.head as ChainNode
                // The chain walk is skipped unless the head's aggregateKinds has 0x100. It also
                // stops at the first node whose aggregateKinds lacks that bit.
                if ((node.aggregateKinds and 0x100) != 0) {
                    while (node != null) {
                        if ((node.kinds and 0x100) != 0) {
                            var current: ChainNode? = node
                            var stack: ObjectVector? = null
                            while (current != null) {
                                if (current is PositionAwareNode) {
                                    current.onPositioned(NodeHelpers.requireCoordinator(current, 256))
                                } else if ((current.kinds and 0x100) != 0 && current is DelegatingChainNode) {
                                    var delegate: ChainNode? = current.firstDelegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kinds and 0x100) != 0) {
                                            // A single matching delegate is followed directly
                                            // without the stack. When there is a second, both the
                                            // pending node and every further delegate are pushed.
                                            if (++count == 1) {
                                                current = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = ObjectVector(arrayOfNulls<ChainNode>(16))
                                                }
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // pop yields the next pushed node, or ends the inner walk when
                                // nothing is left.
                                current = NodeHelpers.pop(stack)
                            }
                        }
                        if ((node.aggregateKinds and 0x100) == 0) {
                            break
                        }
                        node = node.child
                    }
                }
            }
            // The flag is cleared whether or not any node was notified.
            element.needsPositionDispatch = false
            val children = element.children()
            val size = children.size
            if (size > 0) {
                val content = children.content
                do {
                    // Recursion goes one level per tree depth; the do-while is safe because size >
                    // 0 was checked.
                    dispatchPositioned(content[i] as LayoutElement)
                } while (++i < size)
            }
        }

        @JvmStatic
        fun encodeToJson(map: Map<String, Any>): String {
            // LinkedHashMap keeps the input map's iteration order in the JSON output.
            val content = LinkedHashMap<String, PrimitiveValue>()
            for ((key, value) in map) {
                val element: PrimitiveValue
                if (value is String) {
                    element = JsonValues.ofString(value)
                } else if (value is Number) {
                    element = JsonValues.ofNumber(value)
                } else if (value is Boolean) {
                    element = LiteralValue(value, false)
                } else {
                    // Any value that is not a string, number or boolean is written as its
                    // toString() text in a JSON string.
                    element = JsonValues.ofString(value.toString())
                }
                content.put(key, element)
            }
            return ObjectValue(content).toString()
        }

        @JvmStatic
        fun randomHex(source: RequestSigner): String {
            // 32 uppercase hex digits, each drawn from 16 choices, give 128 random bits. second
            // must hold a SecureRandom.
            val chars = CharArray(32)
            for (i in 0 until 32) {
                chars[i] = "0123456789ABCDEF"[(source.second as SecureRandom).nextInt(16)]
            }
            return String(chars)
        }
    }
}
