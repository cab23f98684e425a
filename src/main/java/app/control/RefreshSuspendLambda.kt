/*
 * A suspend lambda over a coroutine scope that picks one of two status reads by its kind and
 * returns that read's ControlResult unchanged.
 */
package app.control

import app.vehicle.service.fetchRavCode
import app.vehicle.service.getVehicleStatus
import com.my.mg.feature.vehicle.data.model.ControlResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * VehicleRepository's status reads: kind 24 the control random code (fetchVehicleStatus), kind 25
 * the vehicle status (refreshStatus).
 */
class RefreshSuspendLambda(val repository: Any?, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> ControlResult<*> {
    /**
     * Kinds other than 24 and 25 throw IllegalArgumentException when invoked, not when
     * constructed.
     */
    override suspend fun invoke(scope: CoroutineScope): ControlResult<*> = when (kind) {
        24 -> fetchRavCode()
        25 -> getVehicleStatus()
        else -> throw IllegalArgumentException("RefreshSuspendLambda kind $kind")
    }
}
