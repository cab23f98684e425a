/*
 * Handles a control code by either watching the shared refresh flag for ten seconds or downloading
 * and saving an image. For code 0, if the flag is still set after the wait, it is cleared and a
 * command with result 1 is launched.
 */
package app.widget

import android.content.Context
import app.calibration.QrCodeUtils
import app.control.ActionResult
import app.control.ControlCommandCoroutine
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun resetControlWidgetCoroutine(control: Int , context: Context) {
    // Any value other than 0, including negatives, takes the download branch.
    when (control) {
        0 -> {
            // 等待 10 秒，若指令仍未结束则重置标志并恢复界面
            delay(10_000)

            if (RefreshFlag.isRefreshing.get()) {
                AppLogger.log("ControlWidget", "蓝牙指令执行超时，强制恢复界面")
                // The flag is cleared before the launch, so it is already false when the command
                // starts.
                RefreshFlag.isRefreshing.set(false)
                // The command runs in a new scope not tied to the caller, so cancelling the caller
                // does not stop it.
                CoroutineScope(Dispatchers.IO).launch {
                    ControlCommandCoroutine(context, ActionResult(1))
                }
            }
        }

        else -> {
            // 下载群二维码图片
            QrCodeUtils.downloadAndSaveQrImage(
                context = context,
                url = "https://gitee.com/example-user/example-repo/raw/master/wxq.png",
                fileName = "mr_linker_group_qr"
            )
        }
    }
}
