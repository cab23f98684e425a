/*
 * Seven widget theme colours with stored numbers 0 to 6, starting from the default.
 */
package app.sync

/** 小组件主题色 (theme_color_config), in the order the theme settings offer them. */
enum class ThemeMode(val value: Int) {
    DEFAULT(0),
    OCEAN_BLUE(1),
    SAKURA_PINK(2),
    MINT_GREEN(3),
    LAVENDER(4),
    FROSTED_GLASS(5),
    SEMI_TRANS(6)
}
