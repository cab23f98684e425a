/*
 * Each mode pairs its stored number with a label; renumbering would change what saved settings
 * mean.
 */
package app.sync

/**
 * 灵动岛模式 (dynamic_island_mode)：悬浮弹窗（悬浮窗权限），或原生灵动岛（提升为实时动态的通知）。
 * [value] 是存进 dynamicIslandModeKey 的编号。
 */
enum class DynamicIslandMode(val value: Int, val label: String) {
    FLOATING_POPUP(0, "悬浮弹窗"),
    NATIVE_PROMOTED(1, "原生灵动岛"),
}
