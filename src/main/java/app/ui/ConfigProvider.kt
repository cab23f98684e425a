/*
 * A function object that returns VehicleRepository.getRepository() for kinds 9 and 10 and throws
 * for any other kind.
 */
package app.ui

import app.vehicle.service.VehicleRepository

/** Kinds 9 and 10: VehicleRepository's ConfigRepository, for the auth and PIN repositories. */
class ConfigProvider(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        9, 10 -> VehicleRepository.getRepository()
        else -> throw IllegalArgumentException("ConfigProvider kind $kind")
    }
}
