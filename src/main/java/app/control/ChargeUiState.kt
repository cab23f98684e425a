/*
 * Immutable holder of charge data, loading and control-progress flags, and an optional error
 * message.
 */
package app.control

import com.my.mg.feature.vehicle.data.model.ChargeData

data class ChargeUiState(
    val chargeData: ChargeData?,
    val isLoading: Boolean,
    val isControlInProgress: Boolean,
    val error: String?
)
