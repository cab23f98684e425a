/*
 * Logs in with a phone number and SMS code, then finishes session setup. The quickLoginByVcode
 * reply is checked flag by flag. Next, OutsideTokenFetcher and UserProfileFetch run in order on
 * the IO dispatcher. Only after both have run are the user and brand fields written to the session
 * config and vehicle state synced. Any failed step or thrown exception ends in an error result
 * with a user-facing message. On success the result is a pair of true and the vehicle list.
 */
package app.vehicle.service

import android.os.Build
import auth.repository.AuthRepository
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.QuickLoginReq
import logging.AppLogger
import api.ApiFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 验证码快速登录（quickLoginByVcode 接口）*/
class QuickLoginFlow(
    private val host: AuthRepository,
    private val phone: String,
    private val code: String,
    private val accountId: String,
) {
    suspend fun run(): ControlResult<Pair<Boolean, List<*>>> {
        return try {
            val mobileType = Build.MODEL          // android.os.Build.MODEL
            val systemVer  = Build.VERSION.RELEASE  // android.os.Build.VERSION.RELEASE

            val req = QuickLoginReq(
                app_version      = "MR Linker_5.4",
                mobile_type      = mobileType,
                os_version       = systemVer,
                platformType     = "android",
                mobile_brand     = Build.BRAND,
                uuid             = AppSessionHolder.getConfig().getDeviceId(),
                deviceId         = AppSessionHolder.getConfig().getDeviceId(),
                phone            = phone,
                vcode            = code,
                appType          = if (accountId == "1") "roewe" else "mgapp",
                brandCode        = accountId,
            )

            // This uses the same mapping as appType: "1" gives "roewe", anything else gives
            // "mgapp".
            val brand = if (accountId == "1") "roewe" else "mgapp"
            val resp = ApiFactory.getMgApi().quickLoginByVcode(
                brand,
                host.configStore.encodeToString(QuickLoginReq.serializer(), req),
            )

            if (!resp.isSuccessful) {
                return ControlResult.error("登录请求失败: HTTP ${resp.code()}")
            }

            val body = resp.body()
            val data = body?.data

            // The checks run in a fixed order: code accepted, then account registered, then login
            // data present. The first failing check picks the message.
            if (data == null || !data.pass) {
                return ControlResult.error("验证码错误，请重新获取")
            }

            if (!data.isDulp) {
                return ControlResult.error("未注册官方APP，请先在名爵/荣威官方APP注册后再使用本软件")
            }

            if (!data.loginResult || data.loginData == null) {
                return ControlResult.error("登录失败，请稍后重试")
            }

            // 登录成功的用户信息
            val loginResData = data.loginData!!
            val token = loginResData.token

            // 获取外网 Token（在 IO 调度器上执行）
            val tokenResult = withContext(Dispatchers.IO) {
                OutsideTokenFetcher(host, token, accountId).fetch()
            }
            // A token failure stops the flow before the profile request and before any user field
            // is written by this method.
            if (!tokenResult.isSuccess) {
                return ControlResult.error(tokenResult.errorOrNull() ?: "Token 获取失败")
            }

            // 获取 profile（车辆列表）
            val profileResult = withContext(Dispatchers.IO) {
                UserProfileFetch(host, accountId).fetch()
            }
            // A null profile value does not fail the login. It simply leaves the vehicle list
            // empty.
            val vehicles = (profileResult.orNull as List<*>?) ?: emptyList<Any>()

            // profile 请求完成后，再写入用户信息
            val userId = loginResData.userId
            val brandName = if (accountId == "1") "Roewe" else "MG"

            // This overwrites the user ID that OutsideTokenFetcher stored from saicUserId, so the
            // login userId is what remains.
            AppSessionHolder.getConfig().setUserId(userId.toString())
            AppSessionHolder.getConfig().setUserName(loginResData.userName)
            // A null nickname or photo URL is stored as an empty string.
            AppSessionHolder.getConfig().setNickName(loginResData.nickName ?: "")
            AppSessionHolder.getConfig().setPhotoUrl(loginResData.photoUrl ?: "")
            AppSessionHolder.getConfig().setBrandCode(accountId)
            AppSessionHolder.getConfig().setBrandName(brandName)
            AppSessionHolder.getConfig().setBrand(if (accountId == "1") "roewe" else "mgapp")
            AppSessionHolder.getConfig().setBrandLabel(if (accountId == "1") "荣威" else "名爵")
            AppSessionHolder.getConfig().setBluetoothPaired(true)
            host.syncVehicleState(true)

            ControlResult.success(Pair(true, vehicles))
        } catch (e: Exception) {
            // The log tag is shared with OutsideTokenFetcher's error log.
            AppLogger.error(e, "MgAuthRepository", "登录异常")
            ControlResult.error("登录异常: ${e.message}")
        }
    }
}
