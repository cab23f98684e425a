package app.control

import app.vehicle.service.VehicleRepository

internal object FetchPlansUseCase {
    suspend fun fetchPlans(): Any? {
        val repo = VehicleRepository.dataRepository
        // Only fetchPlans() runs on Dispatchers.IO; the repository lookup above does not.
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { repo.fetchPlans() }
    }

}
