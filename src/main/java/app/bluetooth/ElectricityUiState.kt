package app.bluetooth

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** 车辆页小部件的配色：日志/关闭图标色，分段选择里选中与未选中的文字色。 */
@Immutable
class ElectricityUiState(
    val logIconColor: Color,
    val closeIconColor: Color,
    val selectedTextColor: Color,
    val textColor: Color,
)
