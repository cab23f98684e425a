package app.sync

/**
 * 界面风格：新拟态（默认）或毛玻璃。
 */
enum class ThemeStyle {
    NEUMORPHISM,
    GLASS,
}
