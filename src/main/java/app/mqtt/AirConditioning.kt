package app.mqtt

import app.ui.theme.SurfaceKt

/**
 * Air conditioner state; a null temperature means none was given.
 */
data class AirConditioning(
    val on: Boolean,
    val temperature: Int?
) : SurfaceKt()
