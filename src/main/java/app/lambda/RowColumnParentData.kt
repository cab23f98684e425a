/*
 * Holds the weight, fill flag and cross-axis alignment that a row or column child passes to its
 * parent, with value equality and hashing over those fields.
 */
package app.lambda

import app.hashing.HashHelpers

/**
 * Layout data a child of a row or column carries for its parent.
 */
class RowColumnParentData(
    @JvmField var weight: Float = 0f,
    @JvmField var fill: Boolean = true,
    @JvmField var crossAxisAlignment: CrossAxisAlignment? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifierParentData = other as? RowColumnParentData ?: return false

        // Comparing weights with compareTo makes NaN equal to NaN and keeps 0.0 apart from -0.0.
        return weight.compareTo(otherModifierParentData.weight) == 0 &&
            fill == otherModifierParentData.fill &&
            crossAxisAlignment == otherModifierParentData.crossAxisAlignment &&
            null == null
    }

    override fun hashCode(): Int {
        // Weight and fill are mixed first, then the alignment's hash is added, counting zero when
        // none is set.
        val result = HashHelpers.mix(weight.hashCode() * 31, 31, fill)
        val cross = crossAxisAlignment
        return (result + (if (cross == null) 0 else cross.alignment.hashCode())) * 31
    }

    override fun toString(): String {
        return "RowColumnParentData(weight=$weight, fill=$fill, " +
            "crossAxisAlignment=$crossAxisAlignment, " +
            "flowLayoutData=null" +
            ")"
    }
}
