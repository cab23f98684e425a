/*
 * Fetches the Bluetooth and digital key data for one user through the vehicle API. It signs the
 * parameters into headers first, then calls either the V2 or the original endpoint depending on a
 * stored config flag. Every outcome becomes a ControlResult: the body on success, or an error
 * message for an empty body, an HTTP failure or an exception. Coroutine cancellation is the only
 * thing that escapes.
 */
package app.vehicle.service

import com.my.mg.feature.vehicle.data.model.ControlResult
import image.cache.ResourceHolder
import logging.AppLogger
import api.ApiFactory
import app.sync.PreferenceKeys
import app.work.data.RequestSigner
import java.util.concurrent.CancellationException

class BluetoothKeyFetch(
    private val userId: String,
    private val appId: String,
    private val brandCode: String,
    private val context: ResourceHolder,
    private val token: String
) : suspend () -> ControlResult<Any?> {

    override suspend fun invoke(): ControlResult<Any?> {
        return try {
            val baseParams = mapOf(
                "userId" to userId,
                "appId" to appId,
                "brandCode" to brandCode
            )
            // The nonce and the header encoding both cast context.secondary to RequestSigner. If
            // it is not one, the ClassCastException is caught below and returned as an error
            // result.
            val nonce = RequestSigner.randomHex(context.secondary as RequestSigner)
            val timestamp = System.currentTimeMillis().toString()
            val fullParams = baseParams + mapOf(
                "nonce" to nonce,
                "timestamp" to timestamp,
                "token" to token
            )

            // The headers carry all six parameters, so the token and the fresh nonce and timestamp
            // take part in the encoding.
            val headers = (context.secondary as RequestSigner).encodeMap(fullParams)

            val repository = AppSessionHolder.getInstance().dataRepository
            // A config flag decides which endpoint serves the key
            val result = if (repository.configStore.getConfigValue(
                    PreferenceKeys.useNewApiKey,
                    false
                )
            ) {
                ApiFactory.getVehicleApi().getBluetoothAndDigitalKeysV2(
                    AppSessionHolder.getInstance().getAuthorization(),
                    headers
                )
            } else {
                ApiFactory.getVehicleApi().getBluetoothAndDigitalKeys(
                    AppSessionHolder.getInstance().getAuthorization(),
                    headers
                )
            }
            // A 2xx response with a null body is still an error, and any non-2xx response reports
            // its status code.
            if (result.isSuccessful) {
                val response = result.body()
                if (response != null) ControlResult.success(response) else ControlResult.error("蓝牙钥匙数据为空")
            } else {
                ControlResult.error("获取蓝牙钥匙失败: HTTP ${result.code()}")
            }
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so this catch must come before the generic
            // one. It lets cancellation propagate instead of becoming an error result.
            throw e
        } catch (e: Exception) {
            AppLogger.error(e, "MgVehicleDataRepository", "获取蓝牙钥匙异常")
            ControlResult.error("获取蓝牙钥匙异常: ${e.message}")
        }
    }
}
