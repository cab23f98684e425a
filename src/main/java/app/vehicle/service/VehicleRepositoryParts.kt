package app.vehicle.service

import app.api.DataRepository
import app.api.RequestSigner
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.ControlTaskStatus
import com.my.mg.feature.vehicle.data.model.FindVehicleParams
import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.feature.vehicle.data.model.VehicleControlAction
import com.my.mg.feature.vehicle.data.model.WindowControlParams
import image.cache.ResourceHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import logging.AppLogger
import ui.BroadcastHandler

/*
 * The parts VehicleRepository builds its sub-repositories and background jobs from. Those of the
 * remote-control side (commands, command status, PIN) are not wired yet: they answer with an error
 * result that says so.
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
        val holder = ResourceHolder().apply { secondary = RequestSigner() }
        return RetryPolicy.retry(2, BluetoothKeyFetch(userId, appId, brandCode, holder, token))
    }
}

/** 发送控车指令（未接入）。 */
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
) : suspend (CoroutineScope) -> ControlResult<*> {
    override suspend fun invoke(scope: CoroutineScope): ControlResult<*> = ControlResult.error<Long>("远程控车尚未接入")
}

/** 查询控车指令结果（未接入）。 */
class RecordEditUpdater(val handler: BroadcastHandler, completion: Continuation<*>?, val commandId: String) :
    suspend (CoroutineScope) -> ControlResult<*> {
    override suspend fun invoke(scope: CoroutineScope): ControlResult<*> = ControlResult.error<String>("控车指令查询尚未接入")
}

/** 轮询控车指令状态（未接入）：发出一次失败状态后结束。 */
class RecordsUpdater(val handler: BroadcastHandler, completion: Continuation<*>?, val commandId: String) :
    suspend (FlowCollector<ControlTaskStatus>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ControlTaskStatus>) {
        collector.emit(ControlTaskStatus.Failed("控车指令状态轮询尚未接入"))
    }
}

/** 拉取最新配置（未接入）。 */
class FetchConfigCoroutine(val dataRepository: DataRepository, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? = throw IllegalStateException("拉取配置尚未接入")
}

/** 状态刷新后更新车辆位置（未接入，只记日志）。 */
class LocationUpdate(val latitude: Double, val longitude: Double, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppLogger.warn("MgVehicleRepository", "车辆位置更新尚未接入")
    }
}
