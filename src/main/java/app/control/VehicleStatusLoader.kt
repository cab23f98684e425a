/*
 * A fire-and-forget refresh on a private IO scope, plus a suspending odometer read.
 */
package app.control

import app.vehicle.service.VehicleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/** 从 VehicleRepository 的车辆状态取里程。 */
object VehicleStatusLoader : VehicleLoader {
    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun refreshStatus() {
        scope.launch { VehicleRepository.refreshStatus() }
    }

    /**
     * Suspends until a status has an odometer, so it never returns null despite the Int? type.
     */
    override suspend fun getOdometer(): Int? =
        VehicleRepository.statusState.mapNotNull { it?.data?.vehicle_value?.odometer }.first()
}
