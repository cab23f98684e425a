/*
 * A function object that returns VehicleRepository's repository for kind 13 and throws for any
 * other kind.
 */
package app.ui

import app.vehicle.service.VehicleRepository

/** Kind 13: VehicleRepository's ConfigRepository, for the command repository. */
class ChargeProvider(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        13 -> VehicleRepository.getRepository()
        else -> throw IllegalArgumentException("ChargeProvider kind $kind")
    }
}
