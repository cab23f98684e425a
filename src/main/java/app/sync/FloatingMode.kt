package app.sync

/** 灵动岛模式 (dynamic_island_mode): floating popup window or native promoted notification. */
enum class FloatingMode(val value: Int) {
    FLOATING_POPUP(0),
    NATIVE_PROMOTED(1)
}
