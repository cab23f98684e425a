package app.lambda

import android.content.Context
import app.sync.ConfigRepository
import java.util.Arrays

/**
 * The mode decides what arrange and toString do. Mode 0 always places children at the right or
 * bottom, and other modes follow the layout direction.
 *
 * In the build only the settings repository singleton ([getConfigRepository], as
 * ConfigRepository.pool), [interpolate] and [toString] are left: arrange and the other library
 * interfaces and members, and the app members that called project members no file defines
 * (onUiConfigChanged, saveServiceState, refreshProximity, getBluetoothManager), are cut; the
 * README's "Files not in the build" names them.
 */
class AppConfigFactory(@JvmField val mode: Int) {

    /**
     * The extra argument is ignored, so both constructors give the same instance for a given mode.
     */
    constructor(mode: Int, @Suppress("UNUSED_PARAMETER") extra: Any?) : this(mode)

    companion object {

        /**
         * Piecewise-linear lookup of the magnitude of [value] in [keys] -> [values]; the sign of
         * [value] is kept and the last segment is extended proportionally.
         */
        @JvmStatic
        fun interpolate(value: Float, keys: FloatArray, values: FloatArray): Float {
            // Keys must be sorted ascending for the binary search, non-empty, and no longer than
            // values. Only the magnitude is looked up and the sign is reapplied. For example, keys
            // [1,2], values [10,30] and value -1.5 give -20.
            val abs = Math.abs(value)
            val signum = Math.signum(value)
            var index = Arrays.binarySearch(keys, abs)
            if (index >= 0) {
                return signum * values[index]
            }
            // A missed binary search returns -(insertion point)-1. Incrementing and then negating
            // yields the index of the first key above abs.
            index++
            val upper = -index
            val lower = upper - 1
            // Beyond the last key the value is scaled by lastValue/lastKey, using the signed
            // value. With keys [1,2], values [10,30] and value 4 the result is 60. A zero last key
            // returns 0 instead of dividing by zero.
            if (lower >= keys.size - 1) {
                val lastKey = keys[keys.size - 1]
                val lastValue = values[keys.size - 1]
                if (lastKey == 0.0f) {
                    return 0.0f
                }
                return lastValue / lastKey * value
            }
            val endValue: Float
            val endKey: Float
            val startKey: Float
            val startValue: Float
            // Below the first key the segment starts at the origin (0,0). With keys [1], values
            // [10] and value 0.5 the result is 5.
            if (lower == -1) {
                endKey = keys[0]
                endValue = values[0]
                startKey = 0.0f
                startValue = 0.0f
            } else {
                startKey = keys[lower]
                endKey = keys[upper]
                startValue = values[lower]
                endValue = values[upper]
            }
            // The fraction is clamped to [0,1]. Equal neighbouring keys give the start value
            // instead of dividing by zero.
            return ((endValue - startValue) * Math.max(
                0.0f,
                Math.min(1.0f, if (startKey == endKey) 0.0f else (abs - startKey) / (endKey - startKey))
            ) + startValue) * signum
        }
    }

    override fun toString(): String {
        return when (mode) {
            0 -> "AbsoluteArrangement#Right"
            1 -> "Arrangement#End"
            5 -> "ReusedSlotId"
            else -> super.toString()
        }
    }

    /**
     * Same double-checked creation as the Bluetooth manager, locking this instance.
     */
    fun getConfigRepository(context: Context): ConfigRepository {
        val existing = ConfigRepository.instance
        if (existing == null) {
            return synchronized(this) {
                var created = ConfigRepository.instance
                if (created == null) {
                    val applicationContext = context.applicationContext
                    created = ConfigRepository(applicationContext)
                    ConfigRepository.instance = created
                }
                created
            }
        }
        return existing
    }
}
