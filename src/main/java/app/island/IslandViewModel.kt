package app.island

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** State of the in-app dynamic island shown on the main screen. */
class IslandViewModel : ViewModel() {
    /** 灵动岛当前显示的内容；没有进行中的指令时为 null。 */
    val islandState = MutableStateFlow<String?>(null)

    /** 与车辆的连接状态文字；未知时为 null。 */
    val connectionState = MutableStateFlow<String?>(null)

    /** 待弹出的提示；空串表示没有，弹出后清空。 */
    val messageFlow = MutableStateFlow("")
}
