/*
 * Draws a segmented control from the ordered brand map. A rounded, translucent track holds one
 * equally weighted pill per entry, and the selected pill is filled with the palette accent.
 * Tapping a pill only reports its brand code; the caller owns the selection and passes it back as
 * selected.
 */
package app.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.LocalPaletteHolder

/** 登录方式（品牌代码 → 名称）："2" 名爵，"1" 荣威。 */
internal val LoginTypes = linkedMapOf("2" to "名爵", "1" to "荣威")

/**
 * 分段选择登录方式，选中项为强调色底白字。
 */
@Composable
fun LoginTypeSelector(selected: String, onSelect: (String) -> Unit, modifier: Modifier = Modifier) {
    // The palette comes from a composition local, so the colors follow whatever palette is
    // provided higher up the tree.
    val colors = LocalPaletteHolder.palette.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(Color.White.copy(alpha = 0.5f))
            .padding(4.dp)
    ) {
        // A linked map keeps insertion order, so the segments always appear left to right as code
        // 2, then code 1.
        LoginTypes.forEach { (type, label) ->
            val isSelected = type == selected
            // weight(1f) splits the track evenly, half each for the two entries. If selected
            // matches no code, no segment is highlighted.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(if (isSelected) colors.accent else Color.Transparent)
                    .clickable { onSelect(type) },
                contentAlignment = Alignment.Center
            ) {
                // Unselected labels use the secondary text color on a transparent background.
                Text(
                    label,
                    color = if (isSelected) Color.White else colors.textSecondary,
                    fontSize = 15.sp,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                )
            }
        }
    }
}
