/*
 * Starts an APK download for a release asset through the system DownloadManager and then follows
 * it until it finishes. It first cancels any earlier download whose id configRepo keeps under
 * getTimeoutMillis. It then resolves the target file in the public Downloads folder and queues a
 * request that carries the token header. The new id is stored so the next call can cancel it, a
 * toast is shown on the main thread, and control passes to monitorDownload, which drives
 * isDownloading and downloadProgress in the shared state.
 */
package app.update

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.my.mg.common.Key
import com.my.mg.core.network.model.GiteeAsset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Returns at once while the shared state says a download is running; only monitorDownload sets and
 * clears that flag.
 */
suspend fun UpdateManager.downloadApk(asset: GiteeAsset) {
    if (mutableState.value.isDownloading) return

    val downloadManager = application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    // Cancel previous download if exists
    val prevId = configRepo.getTimeoutMillis()
    // -1 means no stored id, and any error from remove is ignored so a stale id cannot block the
    // new download.
    if (prevId != -1L) {
        try {
            downloadManager.remove(prevId)
        } catch (_: Throwable) {}
        kotlinx.coroutines.runBlocking { configRepo.clearTimeoutMillis() }
    }

    val fileName = asset.name
    val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    val destinationFile = File(downloadsDir, fileName)
    // The canonical path must lie inside the Downloads folder, so an asset name such as "../a.apk"
    // resolves outside it and ends the call with a failure event.
    if (!destinationFile.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)) {
        events.tryEmit("下载失败")
        return
    }
    if (destinationFile.exists()) {
        destinationFile.delete()
    }

    val request = DownloadManager.Request(Uri.parse(asset.browser_download_url))
        .setTitle("上汽车联助手更新")
        .setDescription("正在下载 ${asset.name}")
        .addRequestHeader("Authorization", "token ${Key.GiteeToken(application)}")
        .setAllowedOverMetered(true)
        .setAllowedOverRoaming(true)
        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        .setMimeType("application/vnd.android.package-archive")

    val downloadId = downloadManager.enqueue(request)
    // Storing the id is what lets the next call cancel this download.
    configRepo.setTimeoutMillis(downloadId)

    // Tell the user on the main thread that the download has started
    withContext(Dispatchers.Main) {
        Toast.makeText(application, "开始下载更新", Toast.LENGTH_SHORT).show()
    }

    // Poll the download progress until it finishes
    monitorDownload(downloadId, downloadManager)
}
