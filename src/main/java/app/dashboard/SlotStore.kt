/*
 * Holds the vehicle page layout as Compose state. load copies it from ChargeModeSettings, and save
 * derives the collapsed set, then writes the shown list asynchronously.
 */
package app.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.sync.ConfigRepository
import app.control.ChargeModeSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 车辆页的卡片布局：[slots] 为网格上的卡片及顺序，[pinnedSlots] 为收起的卡片（编辑时可再添加）。
 * 存储格式为 "A,B,-C"：先按顺序列出显示的卡片，再以 "-" 前缀列出收起的；存储里没有提到的
 * 卡片排在显示的末尾。
 */
class SlotStore(private val repository: ConfigRepository, private val scope: CoroutineScope) {
    val slots: MutableState<List<Slot>> = mutableStateOf(Slot.entries.toList())
    val pinnedSlots: MutableState<Set<Slot>> = mutableStateOf(emptySet())

    /**
     * 从设置里读出布局（ChargeModeSettings 解析；车辆不支持哨兵或充电、布局里又没提到时，
     * 那张卡片收起）；设置未加载完时读到的是默认布局。
     */
    fun load() {
        // A new ChargeModeSettings is created on each call and its flows are read once, not
        // collected, so later setting changes need another load.
        val layout = ChargeModeSettings(repository, scope, Dispatchers.IO)
        slots.value = layout.selectedModesFlow.value
        pinnedSlots.value = layout.availableModesFlow.value
    }

    /** 保存当前布局：不在网格上的卡片都记为收起。 */
    fun save() {
        val shown = slots.value
        // Example: shown [RANGE, CONTROL] leaves the other nine cards collapsed.
        pinnedSlots.value = Slot.entries.filter { it !in shown }.toSet()
        // The write runs in scope after save returns; pinnedSlots is already updated by then.
        scope.launch { repository.saveVisibleSlots(shown) }
    }
}
