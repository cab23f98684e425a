/*
 * Holds callable pieces, each a class implementing a suspend function type that wraps one of the
 * cloud calls. RecordEditUpdater produces the pvCode that SendControlCoroutine takes as authCode.
 * RecordsUpdater then polls a command's status by id and emits each step into a flow collector.
 */
package app.vehicle.service

import app.api.DataRepository
import app.work.data.RequestSigner
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.ControlTaskStatus
import com.my.mg.feature.vehicle.data.model.FindVehicleParams
import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.feature.vehicle.data.model.VehicleControlAction
import com.my.mg.feature.vehicle.data.model.WindowControlParams
import image.cache.ResourceHolder
import java.security.SecureRandom
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import ui.BroadcastHandler

/*
 * The parts VehicleRepository builds its sub-repositories and background jobs from.
 */

/** 会话过期（HTTP 401）事件。 */
object RecordSaveEffect

/** PIN 仓库：认证方式、PIN、随机码与 PIN 校验的来源。 */
class DecayCurves(
    val configRepoProvider: () -> Any?,
    val signer: RequestSigner,
    val json: Json,
    val getAuthMode: Function<*>,
    val getPinForAuth: Function<*>,
    val fetchRavCode: Function<*>,
    val verifyPin: Function<*>,
    val onMessage: Any?,
)

/** PIN 仓库的提示回调（未接入）。 */
class ToastMessage(val arity: Int, completion: Continuation<*>?)

/** 登录后取蓝牙钥匙：(userId, token, appId, brandCode)，瞬态错误重试两次。 */
class ResponseHandler(val kind: Int, completion: Continuation<*>?) :
    suspend (String, String, String, String) -> ControlResult<*> {
    override suspend fun invoke(userId: String, token: String, appId: String, brandCode: String): ControlResult<*> {
        // A new holder with its own signer is built on each invocation. Every retry inside that
        // invocation reuses the same BluetoothKeyFetch and holder.
        val holder = ResourceHolder().apply { secondary = RequestSigner(Json, SecureRandom()) }
        // The token is passed last, after the holder, which differs from the order of invoke's
        // parameters.
        return RetryPolicy.retry(2, BluetoothKeyFetch(userId, appId, brandCode, holder, token))
    }
}

/** 发送控车指令：[authCode] 为 PIN 校验得到的 pvCode，成功时返回指令 ID。 */
class SendControlCoroutine(
    val handler: BroadcastHandler,
    val authCode: String,
    val action: VehicleControlAction,
    val findParams: FindVehicleParams,
    val acParams: TurnOnACParams,
    val windowParams: WindowControlParams,
    val heatSeatParams: HeatSeatParams,
    val customTrip: Map<String, String>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> ControlResult<Long> {
    /**
     * Delegates to the top-level sendControlCommand with every parameter in declaration order. The
     * scope is not passed on.
     */
    override suspend fun invoke(scope: CoroutineScope): ControlResult<Long> = sendControlCommand(
        handler, authCode, action, findParams, acParams, windowParams, heatSeatParams, customTrip
    )
}

/** 校验控车密码（[commandId] 为加密后的控车密码），成功时返回控车授权码 pvCode。 */
class RecordEditUpdater(val handler: BroadcastHandler, completion: Continuation<*>?, val commandId: String) :
    suspend (CoroutineScope) -> ControlResult<String> {
    override suspend fun invoke(scope: CoroutineScope): ControlResult<String> = verifyPin(commandId)
}

/**
 * 轮询控车指令状态：每 2 秒查询一次，command_result 0 为执行中（发出 Running），1 为成功，
 * 其他为失败（failure_msg）；查询出错即失败。30 次仍在执行中时结束，只发出过 Running。
 */
class RecordsUpdater(val handler: BroadcastHandler, completion: Continuation<*>?, val commandId: String) :
    suspend (FlowCollector<ControlTaskStatus>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ControlTaskStatus>) {
        // The delay comes before each query, so the first check happens after 2 s. A command still
        // running after the 30th check, about 60 s, ends the flow with no final status.
        repeat(30) {
            delay(2000L)
            val result = getControlStatus(commandId)
            val data = result.orNull
            when {
                data == null -> {
                    // A failed query ends polling at once with the call's error message.
                    collector.emit(ControlTaskStatus.Failed(result.errorOrNull()))
                    return
                }
                // Running is emitted on every pending check, so a collector may receive it up to
                // 30 times.
                data.commandResult == 0 -> collector.emit(ControlTaskStatus.Running)
                data.commandResult == 1 -> {
                    collector.emit(ControlTaskStatus.Success(data))
                    return
                }
                else -> {
                    // failureMsg is preferred, and commandStatus is the fallback text.
                    collector.emit(ControlTaskStatus.Failed(data.failureMsg ?: data.commandStatus))
                    return
                }
            }
        }
    }
}

/** 拉取最新配置：树里没有说拉取哪一份（也没有调用者），所以什么也不拉，返回 null。 */
class FetchConfigCoroutine(val dataRepository: DataRepository, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? = null
}

/** 状态刷新后的车辆位置：树里没有说把它更新到哪里（车辆位置随车况本身显示），所以什么也不做。 */
class LocationUpdate(val latitude: Double, val longitude: Double, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
