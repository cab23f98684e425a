/*
 * Splits a comma-joined string back into a list, dropping any empty entries.
 */
package app.common

/** The stored badge order: the list written joined by ",", read back in the same order. */
object PreferenceHolder {
    fun parse(raw: String): List<String> = raw.split(",").filter { it.isNotEmpty() }
}
