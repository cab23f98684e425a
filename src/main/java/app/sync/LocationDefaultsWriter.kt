/*
 * Fills blank location fields in preferences with the given defaults, but only when pairing is on
 * and the stored VIN and country match. Non-blank values that already exist are kept.
 */
package app.sync

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 辅助类：开关开启且 VIN、国家一致时，为空白的位置信息字段写入默认值
 */
class LocationDefaultsWriter(
    private val vin: String,
    private val country: String,
    private val ipCode: String,
    private val local: String,
    private val firstLat: Double,
    private val firstLng: Double
) {

    suspend fun write(prefs: MutablePreferences) {
        // A missing pairing flag counts as off, and a missing VIN or country never equals the
        // given strings, so in either case nothing is written.
        if (prefs[PreferenceKeys.BLUETOOTH_PAIRING] == true &&
            prefs[PreferenceKeys.VIN] == vin &&
            prefs[PreferenceKeys.COUNTRY] == country
        ) {
            if (prefs[PreferenceKeys.IP_CODE].isNullOrBlank()) {
                prefs[PreferenceKeys.IP_CODE] = ipCode
            }
            if (prefs[PreferenceKeys.LOCAL].isNullOrBlank()) {
                prefs[PreferenceKeys.LOCAL] = local
            }
            if (prefs[PreferenceKeys.FIRST_LAT].isNullOrBlank()) {
                prefs[PreferenceKeys.FIRST_LAT] = firstLat.toString()
            }
            if (prefs[PreferenceKeys.FIRST_LNG].isNullOrBlank()) {
                prefs[PreferenceKeys.FIRST_LNG] = firstLng.toString()
            }
        }
    }
}
