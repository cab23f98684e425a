/*
 * Value pairing a preference key with an optional long; equality compares both key and value.
 */
package app.work.data

class PreferenceEntry(
    @JvmField val value: Long?,
    @JvmField val key: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PreferenceEntry) {
            return false
        }
        if (key != other.key) {
            return false
        }
        if (value != other.value) {
            return false
        }
        return true
    }

    /**
     * Hash is 31 times the key hash plus the value hash, with a null value adding 0.
     */
    override fun hashCode(): Int {
        val result = key.hashCode() * 31
        return result + (value?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "Preference(key=" + key + ", value=" + value + ")"
    }
}
