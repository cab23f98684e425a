/*
 * A coroutine body that runs SuspendTask with kind 17 to write the backup to the chosen document,
 * then shows a short toast with the outcome.
 */
package app.storage

import android.content.Context
import android.net.Uri
import android.widget.Toast
import app.sync.ConfigRepository
import app.task.SuspendTask
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

/**
 * Kind 11: writes the settings backup to the file the user picked ([uri]) and shows the result.
 * Runs on the IO dispatcher the caller launches it on.
 */
class SaveRequest(
    private val context: Context,
    private val uri: Uri,
    @Suppress("unused") private val repository: ConfigRepository,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = try {
            SuspendTask(context, uri, 17).invoke(null)
            "备份已保存"
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of reporting a failed
            // backup.
            throw e
        } catch (e: Exception) {
            AppLogger.logError(e, "ConfigBackup", "备份失败")
            "备份失败：${e.message ?: e.javaClass.simpleName}"
        }
        // Toasts must be shown from the main thread, hence the switch after the work on the IO
        // dispatcher.
        withContext(Dispatchers.Main) { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }
}
