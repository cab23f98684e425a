package app.ui

import app.vehicle.service.VehicleRepository

/**
 * The build's copy of RouteProvider, holding its repository kinds (12, 13). RouteProvider.kt beside
 * it merges these with route serializers, theme defaults and Retrofit service creation over names
 * that are not in the build, and stays out.
 */
class RouteProvider(private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        // Kinds 12 and 13 return the same repository.
        12, 13 -> VehicleRepository.getRepository()
        else -> throw IllegalArgumentException("RouteProvider kind $kind")
    }
}
