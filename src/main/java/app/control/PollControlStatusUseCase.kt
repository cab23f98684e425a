/*
 * Configures a kotlinx.serialization JsonBuilder when passed as the builder block of Json { }; the
 * kind given at construction selects which settings it applies.
 */
package app.control

import kotlinx.serialization.json.JsonBuilder

/**
 * Kind 18: the settings of VehicleRepository's Json (request encoding): unknown response keys are
 * ignored and fields with default values are written too. The other kinds of this class belong to
 * callers outside the build.
 */
class PollControlStatusUseCase(private val kind: Int) : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        // Only kind 18 is accepted; any other kind throws when the builder runs, not when the
        // object is constructed.
        when (kind) {
            18 -> {
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
            }
            else -> throw IllegalArgumentException("PollControlStatusUseCase kind $kind")
        }
    }
}
