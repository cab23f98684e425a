/*
 * Command type for the air conditioner: power state plus an optional temperature.
 */
package app.mqtt

import core.MqttAction

data class AirConditioning(
    val on: Boolean,
    val temperature: Int?
) : MqttAction()
