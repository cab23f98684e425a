package app.control

import app.vehicle.service.VehicleRepository

internal object FetchPlansUseCase {
    suspend fun fetchPlans(): Any? {
        val repo = VehicleRepository.getDataRepository()
        // Only fetchPlans() runs on s4.S_2.b; the repository lookup above does not.
        return kotlinx.coroutines.withContext(s4.S_2.b) { repo.fetchPlans() }
    }

}
