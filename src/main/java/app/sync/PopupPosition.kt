/*
 * Levels numbered 0 to 2, from least to most sensitive.
 */
package app.sync

/** 摇一摇灵敏度档位 (shake_sensitivity); MIDDLE is the default. */
enum class PopupPosition(val value: Int) {
    LOW(0),
    MIDDLE(1),
    HIGH(2)
}
