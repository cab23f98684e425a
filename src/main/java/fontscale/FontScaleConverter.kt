/*
 * Converts font sizes between sp and dp through AppConfigFactory.interpolate over two paired
 * tables, swapping the table order for the reverse direction. Equality and hashing compare the
 * contents of the tables, not the array objects.
 */
package fontscale

import app.lambda.AppConfigFactory

public class FontScaleConverter(
    @JvmField public val fromSpValues: FloatArray,
    @JvmField public val toDpValues: FloatArray,
) : FontScaleConversion {

    init {
        // Both tables must be non-empty and the same length; otherwise construction throws
        // IllegalArgumentException.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun convertSpToDp(sp: Float): Float =
        AppConfigFactory.interpolate(sp, fromSpValues, toDpValues)

    /**
     * The table roles are swapped here, so dp is looked up in toDpValues and mapped back onto
     * fromSpValues.
     */
    override fun convertDpToSp(dp: Float): Float =
        AppConfigFactory.interpolate(dp, toDpValues, fromSpValues)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is FontScaleConverter) return false
        return fromSpValues.contentEquals(other.fromSpValues) &&
                toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int =
        31 * fromSpValues.contentHashCode() + toDpValues.contentHashCode()

    override fun toString(): String =
        "FontScaleConverter{fromSpValues=${fromSpValues.contentToString()}, " +
                "toDpValues=${toDpValues.contentToString()}}"
}
