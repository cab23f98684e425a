/*
 * Codes 0 to 2 choose system, light or dark appearance.
 */
package app.sync

/** 深浅色模式 (dark_mode_config): follow the system, light, dark. */
enum class DisplayMode(val value: Int) {
    SYSTEM(0),
    LIGHT(1),
    DARK(2)
}
