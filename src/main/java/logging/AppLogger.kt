/*
 * Turns every log call into a numbered LogEntry and fans it out. All level methods end in write,
 * which prints to Logcat, assigns the next seq, updates per-tag counts and the tag set, queues
 * errors while recording is on, and emits on logEvents. LogBuffer keeps the newest entries in a
 * ring under a read-write lock. The shared counters use atomic or concurrent types because any
 * thread may log.
 */
package logging

import android.content.Context
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update

/**
 * 应用日志：写入 Logcat，每条都编号并作为 [logEvents] 发出（应用把它们收进 LogBuffer 供日志页显示），
 * 录制开启时把错误日志排入待上传队列。
 */
object AppLogger {

    class Recorder {
        val isRecording = MutableStateFlow(false)
    }

    /** Error entries recorded while recording is on, waiting for LogBuffer.drain. */
    class PendingQueue {
        private val lines = ConcurrentLinkedQueue<LogEntry>()

        fun add(entry: LogEntry) {
            lines.add(entry)
        }

        /**
         * Polls until the queue is empty and returns entries oldest first; entries added during
         * the drain may land in this batch or the next.
         */
        fun drain(): List<LogEntry> = generateSequence { lines.poll() }.toList()

        fun reset() = lines.clear()
    }

    /** 带固定标签的日志，d 只需消息。 */
    class Tagged(private val tag: String) {
        fun d(msg: String) = AppLogger.d(tag, msg)
    }

    @JvmField
    val recorder = Recorder()

    @JvmField
    val pendingQueue = PendingQueue()

    /**
     * tryEmit never fails with this buffer: once 256 entries wait on a slow collector, the oldest
     * is dropped rather than blocking the logging thread.
     */
    private val events = MutableSharedFlow<LogEntry>(
        extraBufferCapacity = 256,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** Every entry as it is written. */
    @JvmField
    val logEvents: SharedFlow<LogEntry> = events.asSharedFlow()

    /** The seq of the last entry written. */
    @JvmField
    val totalCount = AtomicLong()

    /** Entries with a seq at or below this were cleared from the logs page. */
    @JvmField
    val clearedOffset = AtomicLong()

    /** Bumped on each clear, so a snapshot taken before it can be told apart and dropped. */
    @JvmField
    val generation = AtomicLong()

    /** Entries written per tag since the last clear. */
    @JvmField
    val tagCounts = ConcurrentHashMap<String, Int>()

    /** The tags written since the last clear (the logs page's tag filter). */
    @JvmField
    val tagsFlow = MutableStateFlow<Set<String>>(emptySet())

    /** Tags that are recorded; empty records every tag. */
    @Volatile
    private var recordedTags: List<String> = emptyList()

    @JvmStatic
    fun startRecording(context: Context, tags: List<String>) {
        // Tags are set before the flag, so the first error recorded is already filtered by the new
        // list; an empty list records every tag.
        recordedTags = tags
        recorder.isRecording.value = true
    }

    @JvmStatic
    fun stop() {
        // Stopping leaves already queued errors in pendingQueue for the next drain.
        recorder.isRecording.value = false
    }

    @JvmStatic
    fun log(tag: String, msg: String) = write(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun debug(tag: String, msg: String) = write(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun d(tag: String, msg: String) = write(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun info(tag: String, msg: String) = write(Log.INFO, tag, msg, null)

    @JvmStatic
    fun i(tag: String, msg: String) = write(Log.INFO, tag, msg, null)

    @JvmStatic
    fun warn(tag: String, msg: String) = write(Log.WARN, tag, msg, null)

    @JvmStatic
    fun w(tag: String, msg: String) = write(Log.WARN, tag, msg, null)

    @JvmStatic
    fun error(tag: String, msg: String) = write(Log.ERROR, tag, msg, null)

    @JvmStatic
    fun error(e: Throwable?, tag: String, msg: String) = write(Log.ERROR, tag, msg, e)

    @JvmStatic
    fun e(e: Throwable?, tag: String, msg: String) = write(Log.ERROR, tag, msg, e)

    @JvmStatic
    fun logError(e: Throwable?, tag: String, msg: String) = write(Log.ERROR, tag, msg, e)

    private fun write(level: Int, tag: String, msg: String, e: Throwable?) {
        // Logcat gets the full stack trace; the entry below keeps only the exception's toString.
        Log.println(level, tag, if (e == null) msg else msg + "\n" + Log.getStackTraceString(e))
        // seq starts at 1, and totalCount holds the last seq handed out. A new SimpleDateFormat is
        // made per call because instances are not thread-safe.
        val entry = LogEntry(
            seq = totalCount.incrementAndGet(),
            timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date()),
            level = when (level) {
                Log.ERROR -> "E"
                Log.WARN -> "W"
                Log.INFO -> "I"
                else -> "D"
            },
            tag = tag,
            category = Thread.currentThread().name,
            message = msg + (e?.let { " ($it)" } ?: ""),
        )
        // The first write of a tag stores 1; later writes add 1.
        tagCounts.merge(tag, 1, Int::plus)
        // The set is replaced atomically, so two threads adding the same tag still leave one copy.
        if (tag !in tagsFlow.value) tagsFlow.update { it + tag }
        // Example: with recordedTags ["BLE"], an error tagged "MQTT" is not queued; warnings are
        // never queued.
        if (level == Log.ERROR && recorder.isRecording.value &&
            (recordedTags.isEmpty() || tag in recordedTags)
        ) {
            pendingQueue.add(entry)
        }
        events.tryEmit(entry)
    }
}

/**
 * 日志缓冲区：最近 [capacity] 条日志的环形队列（日志页读它），以及待上传的错误日志。
 * [head] 是最旧一条的位置，[tail] 是下一条写入的位置。
 */
class LogBuffer(capacity: Int = 5000) : LogRepository {
    /**
     * capacity must be at least 1, since every index is taken modulo entries.size.
     */
    @JvmField val lock = ReentrantReadWriteLock()
    @JvmField val entries = arrayOfNulls<LogEntry>(capacity)
    @JvmField var head = 0
    @JvmField var tail = 0
    @JvmField var size = 0

    /** The seq of the entry added last (the logs page refreshes on it). */
    @JvmField val lastAdded = MutableStateFlow(0L)

    /**
     * Example with capacity 3: after seq 1 to 4 are added, head = 1, tail = 1 and size = 3, and
     * entries() returns 2, 3, 4.
     */
    fun add(entry: LogEntry) = lock.write {
        lastAdded.value = entry.seq
        entries[tail] = entry
        tail = (tail + 1) % entries.size
        // A full ring drops its oldest entry.
        if (size == entries.size) head = (head + 1) % entries.size else size++
    }

    override fun entries(): List<LogEntry> = lock.read {
        // The first size slots from head are always filled, so !! holds; the list is a copy taken
        // under the read lock.
        List(size) { entries[(head + it) % entries.size]!! }
    }

    /** 取出并清空待上传的错误日志。 */
    fun drain(): List<LogEntry> = AppLogger.pendingQueue.drain()
}
