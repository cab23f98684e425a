/*
 * Snapshot that UpdateManager publishes: whether a release was found, the download flag, and the
 * progress fraction.
 */
package app.update

import com.my.mg.core.network.model.GiteeRelease

data class OtaUpdateState(
    val isUpdateAvailable: Boolean,
    val releaseInfo: GiteeRelease?,
    val isDownloading: Boolean,
    val downloadProgress: Float // 0.0 to 1.0, -1 while the size is unknown
)
