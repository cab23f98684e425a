/*
 * A view model that exposes a single hot stream of saved widget configurations.
 */
package settings

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import model.WidgetConfig

class SettingsViewModel : ViewModel() {
    /**
     * 每次保存小组件配置时发出一次；MainActivity 收到后刷新桌面上的小组件。
     * 无缓存、无重放：没有收集者时发出会挂起。
     */
    val savedConfigs = MutableSharedFlow<WidgetConfig>()
}
