/*
 * Adapts combined-flow values into one emitted result. The array of latest source values is
 * unpacked by position, passed to the wrapped function, and its return value is emitted to the
 * collector. The private variant field picks the unpacking: 0 for the five-argument
 * VehicleStatusMapper and 1 for a two-argument suspend transform.
 */
package vehicle.status

import app.bluetooth.manage.ConnectionInfo
import app.control.VehicleStatusMapper
import com.my.mg.feature.vehicle.data.model.VehicleStatusResponse

class StatusFlowCollector private constructor(
    @JvmField val delegate: Any,
    @JvmField val variant: Int
) : suspend (ValueCollector<Any?>, Array<out Any?>) -> Unit {

    constructor(mapper: VehicleStatusMapper) : this(mapper, 0)

    /**
     * Any value other than 0 falls into the two-argument branch, and this constructor sets it to
     * 1.
     */
    constructor(transform: suspend (Any?, Any?) -> Any?) : this(transform, 1)

    override suspend operator fun invoke(collector: ValueCollector<Any?>, value: Array<out Any?>) {
        when (variant) {
            0 -> {
                // Five combined sources mapped into a single status value
                val delegateRef = delegate as VehicleStatusMapper
                // The positions must match the order of the combined sources. The casts to
                // non-null Boolean at positions 1 and 4 throw if those values are null or of
                // another type.
                val vehicleStatus = value[0] as VehicleStatusResponse?
                val appControlEnabled = value[1] as Boolean
                val vin = value[2] as String?
                val connectionInfo = value[3] as ConnectionInfo?
                val connectionDetected = value[4] as Boolean
                val invoke = delegateRef.invoke(
                    vehicleStatus,
                    appControlEnabled,
                    vin,
                    connectionInfo,
                    connectionDetected
                )
                collector.emit(invoke)
            }

            else -> {
                // Two combined sources passed to the wrapped transform
                @Suppress("UNCHECKED_CAST")
                val delegateRef = delegate as suspend (Any?, Any?) -> Any?
                val action = value[0]
                // Only the first two array elements are read, and any extra values are ignored.
                val context = value[1]
                val invoke = delegateRef.invoke(action, context)
                collector.emit(invoke)
            }
        }
    }
}
