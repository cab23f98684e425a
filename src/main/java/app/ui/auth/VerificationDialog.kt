/*
 * Pairs a confirmation dialog with the SMS code request it gates. The dialog's confirm button
 * reports true, which the caller passes as verified. requestVerificationCode then sends the
 * request, shows the outcome as a toast, and drives a once-per-second countdown callback.
 */
package app.ui.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.ui.theme.LocalPaletteHolder
import app.vehicle.service.VerifyCodeRequest
import kotlinx.coroutines.delay

/** 验证码重发间隔（秒） */
private const val RESEND_SECONDS = 60

/**
 * 发送验证码前的校验对话框：用户确认后以 true 回调 [onResult]，取消或点外部走 [onDismiss]。
 */
@Composable
fun VerificationDialog(loginType: String, onDismiss: () -> Unit, onResult: (Boolean) -> Unit) {
    val colors = LocalPaletteHolder.palette.current
    // This is null for an unknown loginType, and the message then shows the literal text null.
    val brand = LoginTypes[loginType]
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("安全验证") },
        text = { Text("将通过${brand}账号向该手机号发送短信验证码，是否继续？", color = colors.textSecondary) },
        confirmButton = {
            TextButton(onClick = { onResult(true) }) { Text("确认", color = colors.accent) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消", color = colors.textSecondary) }
        }
    )
}

/**
 * 请求短信验证码。[verified] 为校验对话框的结果，未通过则不发送。发送成功后从 60 秒起每秒
 * 回调一次剩余秒数，直到 0；失败时提示原因，不开始倒计时。
 */
suspend fun requestVerificationCode(
    context: Context,
    phone: String,
    loginType: String,
    verified: Boolean,
    onCountdown: (Int) -> Unit,
) {
    if (!verified) return
    val result = VerifyCodeRequest(phone, loginType).send()
    result.errorOrNull()?.let {
        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        return
    }
    Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show()
    // The loop reports 60, 59, and so on down to 0. That is 61 callbacks over about 60 seconds,
    // because no wait follows the final 0. Cancelling the calling coroutine stops the loop at its
    // next delay.
    for (left in RESEND_SECONDS downTo 0) {
        onCountdown(left)
        if (left > 0) delay(1000)
    }
}
