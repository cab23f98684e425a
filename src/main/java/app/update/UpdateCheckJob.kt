/*
 * Fetches the latest release on the IO dispatcher and compares its tag with the installed version
 * name. When the tag is newer, it marks an update as available and stores the release in the
 * shared state. A check started with showToastIfLatest true reports failure or "already latest"
 * through events and stops. A silent check retries once after 30 seconds on a null response or an
 * exception, then quietly gives up.
 */
package app.update

import app.control.GiteeReleaseContinuation
import com.my.mg.core.network.model.GiteeRelease
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun UpdateManager.checkUpdate(showToastIfLatest: Boolean) {
    var retryCount = 0
    while (currentCoroutineContext().isActive) {
        try {
            val response = withContext(Dispatchers.IO) {
                GiteeReleaseContinuation(2, 0, null).invokeSuspend(null) as GiteeRelease?
            }

            if (response == null) {
                if (showToastIfLatest) {
                    events.tryEmit("检查更新失败")
                    return
                }
                // retryCount allows exactly one retry: the first failure sets it to 1 and waits,
                // and a second failure returns.
                if (retryCount >= 1) return
                retryCount++
                kotlinx.coroutines.delay(30_000)
                continue
            }

            val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
            // A missing or blank version name ends the check without any event.
            val currentVersionName = packageInfo.versionName ?: return
            if (currentVersionName.isBlank()) return

            // Compare versions
            val latestVersion = UpdateManager.splitVersion(response.tag_name)
            val currentVersion = UpdateManager.splitVersion(currentVersionName)
            
            var isNewer = false
            // Compares numeric parts from left to right and pads the shorter list with zeros. For
            // example, "v1.2.10" gives [1,2,10] against "1.2.9" [1,2,9], so the third part decides
            // the tag is newer. "1.2" and "1.2.0" come out equal, so no update is flagged.
            for (i in 0 until maxOf(latestVersion.size, currentVersion.size)) {
                val lVal = latestVersion.getOrElse(i) { 0 }
                val cVal = currentVersion.getOrElse(i) { 0 }
                if (lVal > cVal) {
                    isNewer = true
                    break
                } else if (lVal < cVal) {
                    break
                }
            }

            if (isNewer) {
                mutableState.update { it.copy(isUpdateAvailable = true, releaseInfo = response) }
            } else if (showToastIfLatest) {
                events.tryEmit("已经是最新版本")
            }
            return
        } catch (e: Exception) {
            if (showToastIfLatest) {
                events.tryEmit("检查更新出错: ${e.message}")
                return
            }
            if (retryCount >= 1) return
            retryCount++
            kotlinx.coroutines.delay(30_000)
        }
    }
}
