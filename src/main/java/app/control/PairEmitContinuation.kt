/*
 * Runs one of two suspend steps against a VehicleControlViewModel, chosen by kind. Kind 0 emits
 * the String held in value on its eventChannel. Any other kind compares a Pair of Long and Boolean
 * with the value stored under parkingPhotoUpdatedAtKey.
 */
package app.control

import app.sync.PreferenceKeys

class PairEmitContinuation(
    private val kind: Int,
    private var label: Int,
    private var value: Any?,
    private val repository: VehicleControlViewModel
) {
    suspend fun invokeSuspend(input: Any?) {
        when (kind) {
            0 -> {
                val targetHour = value as String
                repository.eventChannel.emit(targetHour)
            }
            else -> {
                val repo = repository.configRepository
                val className = value as Pair<Long, Boolean>
                // Clears the stored value when it matches the received one and the flag is off.
                if (className.first > 0L && !className.second) {
                    // A missing key reads as 0, which never matches because first must be above
                    // zero. For example, Pair(500L, false) with 500 stored calls setTimeout(0).
                    val localHour = repo.timeSettings.snapshot.getOrDefault(PreferenceKeys.parkingPhotoUpdatedAtKey, 0L)
                    if (localHour == className.first) {
                        repo.setTimeout(0L)
                    }
                }
            }
        }
    }
}
