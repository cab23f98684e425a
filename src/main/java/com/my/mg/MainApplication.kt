/*
 * Configures process-wide services at startup: Coil image loading, and one shared config
 * repository handed to the app modules, with its loading and startup sync launched on an IO scope.
 * onLogEvent buffers entries written after the last log clear. While recording, an error schedules
 * uploadErrorLogs at most once a minute, and a compare-and-set flag lets only one upload drain the
 * buffer at a time.
 */
package com.my.mg

import android.app.Application
import api.ApiFactory as ApiClient
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.my.mg.common.Key
import app.sync.ConfigRepository
import app.control.CaseSuspendLambda
import app.vehicle.service.VehicleRepository
import core.AppModule
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import logging.LogBuffer
import logging.LogEntry
import network.HttpClientProvider
import okhttp3.OkHttpClient
import setup.ContextHolder
import app.sync.tasks.ConfigSyncTask
import app.task.SuspendTask

class MainApplication : Application(), ImageLoaderFactory {

    override fun newImageLoader(): ImageLoader {
        val builder = ImageLoader.Builder(this)

        builder.okHttpClient { OkHttpClient.Builder().build() }

        builder.memoryCache {
            // Coil sizes the memory cache at a quarter of the memory available to the app.
            MemoryCache.Builder(this).maxSizePercent(0.25).build()
        }

        builder.diskCache {
            DiskCache.Builder()
                .directory(cacheDir.resolve("image_cache"))
                .maxSizeBytes(256 * 1024 * 1024L) // 256MB 空间
                .build()
        }

        // Cache headers are ignored, so disk-cached images are reused regardless of server expiry.
        builder.respectCacheHeaders(false)

        builder.crossfade(true)

        return builder.build()
    }

    /**
     * Lives for the whole process and is never cancelled.
     */
    val appScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        Key.verifyRuntime(this)
        val repo = ConfigRepository.PreferencesFactory.obtainDeviceManager(this)
        AppModule.init(this)
        VehicleRepository.init(repo)
        // load is launched rather than awaited, so the inits below receive repo before its stored
        // values finish loading.
        appScope.launch { repo.load(this@MainApplication) }
        ContextHolder.init(applicationContext)

        HttpClientProvider.init(configRepo = repo, onSessionExpired = {})

        ApiClient.init(repo)
        ConfigSyncTask.init(repo)
        // app/control/CaseSuspendLambda.kt kind 17: log events go to onLogEvent.
        appScope.launch { CaseSuspendLambda(17, this@MainApplication).run(this) }
        appScope.launch {
            if (repo.isAutoLogEnabled()) {
                startAutoLogRecording()
            }
        }
        appScope.launch { repo.syncOnStartup(this@MainApplication) }
    }

    val logBuffer = LogBuffer()
    val uploading = AtomicBoolean(false)
    /**
     * Millisecond time of the last scheduled upload; starting at 0 lets the first error upload
     * immediately.
     */
    var lastUploadTime: Long = 0

    /**
     * Entries written after the last clear go into the log buffer (the logs page). An error while
     * recording schedules an upload of the recorded errors, at most once a minute.
     */
    fun onLogEvent(entry: LogEntry) {
        // Entries with seq at or below clearedOffset predate the last clear: with offset 120,
        // entry 120 is dropped and entry 121 is kept.
        if (entry.seq <= AppLogger.clearedOffset.get()) return
        logBuffer.add(entry)
        if (entry.level == "E" && AppLogger.recorder.isRecording.value &&
            System.currentTimeMillis() - lastUploadTime >= 60_000L
        ) {
            lastUploadTime = System.currentTimeMillis()
            appScope.launch { uploadErrorLogs() }
        }
    }

    fun startAutoLogRecording() {
        if (AppLogger.recorder.isRecording.value) return
        AppLogger.startRecording(this, emptyList())
        AppLogger.info("MainApplication", "自动日志录制已启用")
        appScope.launch { uploadErrorLogs() }
    }

    suspend fun uploadErrorLogs() {
        // 防重入：如果已经在上传，直接忽略本次调度
        if (!uploading.compareAndSet(false, true)) return
        try {
            val logs = logBuffer.drain()
            // An empty buffer returns here, and finally still clears the uploading flag.
            if (logs.isEmpty()) return
            // Drained entries are not put back if the upload fails; only the failure message is
            // logged.
            val result = SuspendTask(logs, 6).invoke(null) as Result<String>
            val message = result.getOrNull() ?: result.exceptionOrNull()?.message
            AppLogger.info("MainApplication", "错误日志自动上传: $message")
        } catch (e: Exception) {
            AppLogger.error(e, "MainApplication", "上传错误日志异常")
        } finally {
            uploading.set(false)
        }
    }
}
