package app.auth

import android.content.Context

/*
 * Seams between the login screen and the auth API layer, which is not in the build yet (issue #3:
 * ApiFactory, VehicleApi, QuickLoginFlow, ConfigBackup's import). Each seam fails with a message
 * the screen shows; #3 replaces the bodies with the calls named below.
 */

private fun notConnected(job: String): Result<Nothing> =
    Result.failure(IllegalStateException("${job}服务尚未接入"))

/** 发送短信验证码（VehicleApi.verifyGraphic，uais/1.1/graphicVerificationV2）。 */
internal suspend fun smsCodeSeam(context: Context, phone: String, loginType: String): Result<Unit> =
    notConnected("验证码")

/** 验证码登录（app/vehicle/service/QuickLoginFlow.kt，uais/1.0/quickLoginByVcodeV2）。 */
internal suspend fun quickLoginSeam(context: Context, phone: String, code: String, loginType: String): Result<Unit> =
    notConnected("登录")

/** 导入备份：ConfigBackup.parseConfig(text) 校验后写入设置存储。 */
internal suspend fun backupImportSeam(context: Context, text: String): Result<Unit> =
    notConnected("备份恢复")
