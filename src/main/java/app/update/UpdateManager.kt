/*
 * Holds the shared update state and a message stream for the UI, and supplies the download polling
 * and version parsing used by the checkUpdate and downloadApk extensions. Those extensions write
 * mutableState and events directly through internal access, while outside code sees only the
 * read-only state and eventFlow views. monitorDownload runs inside downloadApk after the request
 * is queued. It keeps isDownloading true until the system download reaches a final status or
 * disappears.
 */
package app.update

import android.app.Application
import android.app.DownloadManager
import app.sync.ConfigRepository
import coroutine.ApplicationScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class UpdateManager(application: Application, configRepo: ConfigRepository, scope: ApplicationScope) {
    internal val application: Application = application
    internal val configRepo: ConfigRepository = configRepo
    private val scope: ApplicationScope = scope

    internal val mutableState = MutableStateFlow(
        OtaUpdateState(
            isUpdateAvailable = false,
            releaseInfo = null,
            isDownloading = false,
            downloadProgress = 0f
        )
    )
    val state: StateFlow<OtaUpdateState> = mutableState.asStateFlow()

    /**
     * replay = 1 hands the last message to a collector that subscribes late. With one extra slot
     * and DROP_OLDEST, tryEmit never fails, and a burst of messages keeps only the newest ones.
     */
    internal val events = MutableSharedFlow<String>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow: SharedFlow<String> = events.asSharedFlow()

    internal suspend fun monitorDownload(downloadId: Long, downloadManager: DownloadManager) {
        var isDownloading = true
        // Progress -1 marks the size as unknown until a query reports a total.
        mutableState.update { it.copy(isDownloading = true, downloadProgress = -1f) }

        while (isDownloading) {
            // Filters on this one id; a null cursor or an empty result ends polling with
            // isDownloading false and leaves progress at its last value.
            val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
            if (cursor != null) {
                cursor.use {
                    if (it.moveToFirst()) {
                        val bytesDownloadedIdx = it.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                        val totalSizeIdx = it.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                        val statusIdx = it.getColumnIndex(DownloadManager.COLUMN_STATUS)

                        // When the status column is absent, the row is skipped and polling
                        // continues.
                        if (statusIdx != -1) {
                            val status = it.getInt(statusIdx)
                            when (status) {
                                DownloadManager.STATUS_SUCCESSFUL -> {
                                    isDownloading = false
                                    mutableState.update { s -> s.copy(isDownloading = false, downloadProgress = 1f) }
                                }
                                DownloadManager.STATUS_FAILED -> {
                                    isDownloading = false
                                    mutableState.update { s -> s.copy(isDownloading = false, downloadProgress = 0f) }
                                    events.tryEmit("下载失败，请检查网络")
                                }
                                else -> {
                                    // Every non-final status, such as pending, running or paused,
                                    // lands here and only updates progress.
                                    val bytesDownloaded = if (bytesDownloadedIdx != -1) it.getLong(bytesDownloadedIdx) else 0L
                                    val totalSize = if (totalSizeIdx != -1) it.getLong(totalSizeIdx) else -1L
                                    // For example, 3 000 000 of 12 000 000 bytes gives 0.25, while
                                    // a total of 0 or -1 gives -1, meaning unknown.
                                    val progress = if (totalSize > 0) bytesDownloaded.toFloat() / totalSize.toFloat() else -1f
                                    mutableState.update { s -> s.copy(downloadProgress = progress) }
                                }
                            }
                        }
                    } else {
                        isDownloading = false
                        mutableState.update { s -> s.copy(isDownloading = false) }
                    }
                }
            } else {
                isDownloading = false
                mutableState.update { s -> s.copy(isDownloading = false) }
            }

            if (isDownloading) {
                // Waits 300 ms between queries; because delay is cancellable, cancelling the
                // caller's coroutine also stops the loop here.
                kotlinx.coroutines.delay(300)
            }
        }
    }

    companion object {
        internal fun splitVersion(version: String): List<Int> {
            // Collects every run of digits as an Int, so "v2.10.3-beta1" gives [2,10,3,1] and a
            // string with no digits gives [0]. A run too long for Int makes toInt throw
            // NumberFormatException, which reaches checkUpdate's catch.
            return Regex("""\d+""").findAll(version)
                .map { it.value.toInt() }
                .toList()
                .ifEmpty { listOf(0) }
        }
    }
}
