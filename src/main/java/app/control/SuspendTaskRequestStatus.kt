/*
 * Runs one of two requests as a suspend lambda selected by stateKind. Kind 0 drives
 * ChargeViewModel's uiState and messages through request, pause and read. Kind 17 turns a cloud
 * err_resp into an error result.
 */
package app.control

import api.ApiFactory
import app.vehicle.service.AppSessionHolder
import app.vehicle.service.cloudCall
import app.vehicle.service.sessionData
import com.my.mg.feature.vehicle.data.model.ControlResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import repository.ChargeControlRequest
import repository.ChargeRepository

/**
 * The build's copy of SuspendTaskContinuation, holding kind 0 (ChargeViewModel's charge-data
 * refresh) and kind 17 (VehicleRepository.refreshAuth). SuspendTaskContinuation.kt beside it
 * merges Compose internals and stays out.
 */
class SuspendTaskContinuation(val payload: Any?, completion: Continuation<*>?, private val stateKind: Int) :
    suspend (CoroutineScope) -> ControlResult<*> {
    override suspend fun invoke(scope: CoroutineScope): ControlResult<*> = when (stateKind) {
        // Here payload must be the ChargeViewModel; anything else throws ClassCastException.
        0 -> refreshChargeData(payload as ChargeViewModel)
        17 -> requestVehicleStatus()
        else -> throw IllegalArgumentException("SuspendTaskContinuation kind $stateKind")
    }

    /**
     * Kind 0: asks the car for fresh charge data, waits 3 s, then reads it; the loading flag is on
     * for the whole run. A failed request stops there with its message.
     */
    private suspend fun refreshChargeData(state: ChargeViewModel): ControlResult<*> {
        // The flag is set before the request so that it covers the request, the 3 s pause and the
        // read.
        state.uiState.value = state.uiState.value.copy(isLoading = true)
        val result = withContext(Dispatchers.IO) { ChargeControlRequest(ChargeRepository.api, null).invoke(this) }
        if (!result.isSuccess) {
            state.uiState.value = state.uiState.value.copy(isLoading = false)
            // tryEmit does not suspend. After the message goes out, the failed request result is
            // returned without reading any charge data.
            state.messages.tryEmit(result.errorOrNull() ?: "请求失败")
            return result
        }
        delay(3000L)
        val balanceResult = ChargeRepository.fetchChargeData()
        // A failed read keeps the old chargeData and records its error, while a successful one
        // clears any earlier error. Example: with old data D and a read that fails with "x", the
        // state becomes chargeData D, error "x", isLoading false.
        state.uiState.value = state.uiState.value.copy(
            chargeData = balanceResult.orNull ?: state.uiState.value.chargeData,
            isLoading = false,
            error = balanceResult.errorOrNull(),
        )
        balanceResult.errorOrNull()?.let { state.messages.tryEmit(it) }
        // The caller sees the read's outcome, not the request's.
        return balanceResult
    }

    /**
     * Kind 17: asks the car to upload a fresh status (vp/1.2/requestVehicleStatus); an err_resp is
     * a failure.
     */
    private suspend fun requestVehicleStatus(): ControlResult<*> {
        val result = cloudCall("MgVehicleStatusRepository", "请求车辆状态", {
            ApiFactory.getVehicleApi().requestVehicleStatus(AppSessionHolder.getAuthorization(), sessionData())
        }) { it }
        // A failed call (orNull is null) or a response without err_resp is returned as it is.
        val err = result.orNull?.err_resp ?: return result
        return ControlResult.error<Unit>(err.msg ?: "请求车辆状态失败")
    }
}
