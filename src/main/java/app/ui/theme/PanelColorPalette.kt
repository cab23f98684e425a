/*
 * Holds the three colours of the car-control panel widget. The companion supplies the dark set
 * that callers use unless they build their own.
 */
package app.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * 车控面板（桌面车控小组件）的配色：[background] 面板底色，[innerBoxBg] 内层块与连接胶囊的色调，
 * [buttonBg] 控车按钮底色。
 */
@Immutable
data class PanelColorPalette(
    val background: Color,
    val innerBoxBg: Color,
    val buttonBg: Color,
) {
    /**
     * As a data class, a copy with the same three colours compares equal to this shared instance.
     */
    companion object {
        /** 深色面板，小组件默认使用。 */
        val Dark = PanelColorPalette(
            background = Color(0xFF141926),
            innerBoxBg = Color(0xFF4FC3F7),
            buttonBg = Color(0xFF253047),
        )
    }
}
