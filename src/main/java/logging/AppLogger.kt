package logging

import android.content.Context
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 应用日志：写入 Logcat，录制开启时把错误日志排入待上传队列。
 */
object AppLogger {

    class Recorder {
        val isRecording = MutableStateFlow(false)
    }

    /** Error lines recorded while recording is on, waiting for LogBuffer.drain. */
    class PendingQueue {
        private val lines = ConcurrentLinkedQueue<String>()

        fun add(line: String) {
            lines.add(line)
        }

        fun drain(): List<String> = generateSequence { lines.poll() }.toList()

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

    /** Tags that are recorded; empty records every tag. */
    @Volatile
    private var recordedTags: List<String> = emptyList()

    @JvmStatic
    fun startRecording(context: Context, tags: List<String>) {
        recordedTags = tags
        recorder.isRecording.value = true
    }

    @JvmStatic
    fun stop() {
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
        Log.println(level, tag, if (e == null) msg else msg + "\n" + Log.getStackTraceString(e))
        if (level == Log.ERROR && recorder.isRecording.value &&
            (recordedTags.isEmpty() || tag in recordedTags)
        ) {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            pendingQueue.add("$time E/$tag: $msg" + (e?.let { " ($it)" } ?: ""))
        }
    }
}

/** 待上传的错误日志。 */
class LogBuffer {
    fun drain(): List<String> = AppLogger.pendingQueue.drain()
}
