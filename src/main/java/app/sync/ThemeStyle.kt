/*
 * Two skin choices, numbered 0 and 1.
 */
package app.sync

/**
 * 界面风格：新拟态（默认）或毛玻璃。[id] 是存进 appSkinConfigKey 的编号。
 */
enum class ThemeStyle(val id: Int) {
    NEUMORPHISM(0),
    GLASS(1),
}
