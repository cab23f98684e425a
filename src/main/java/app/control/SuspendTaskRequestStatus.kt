package app.control

import api.ApiFactory
import app.vehicle.service.AppSessionHolder
import app.vehicle.service.cloudCall
import app.vehicle.service.sessionData
import com.my.mg.feature.vehicle.data.model.ControlResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The build's copy of SuspendTaskContinuation, holding only kind 17 (VehicleRepository.refreshAuth):
 * asks the car to upload a fresh status (vp/1.2/requestVehicleStatus); an err_resp is a failure.
 * SuspendTaskContinuation.kt beside it merges Compose internals and stays out.
 */
class SuspendTaskContinuation(val payload: Any?, completion: Continuation<*>?, private val stateKind: Int) :
    suspend (CoroutineScope) -> ControlResult<*> {
    override suspend fun invoke(scope: CoroutineScope): ControlResult<*> {
        if (stateKind != 17) throw IllegalArgumentException("SuspendTaskContinuation kind $stateKind")
        val result = cloudCall("MgVehicleStatusRepository", "请求车辆状态", {
            ApiFactory.getVehicleApi().requestVehicleStatus(AppSessionHolder.getAuthorization(), sessionData())
        }) { it }
        val err = result.orNull?.err_resp ?: return result
        return ControlResult.error<Unit>(err.msg ?: "请求车辆状态失败")
    }
}
