/*
 * Implements Compose Density with a given density and font scale, building Sp from a Dp's raw
 * number via converter.a and Dp from an Sp's raw number via converter.b.
 */
package density

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.sp

data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    private val converter: d1.a_2
) : Density {
    /** 根据converter 将DP转为SP
     * @return 带单位的SP值
     * */
    override fun Dp.toSp(): TextUnit = converter.a(value).sp

    /** 根据converter 将SP转为DP
     * @return 具体的DP值
     * */
    override fun TextUnit.toDp(): Dp = when (type) {
        // Only Sp units are accepted; Em or Unspecified values throw IllegalStateException through
        // error.
        TextUnitType.Sp -> Dp(converter.b(value))
        else -> error("Only Sp can convert to Px")
    }
}
