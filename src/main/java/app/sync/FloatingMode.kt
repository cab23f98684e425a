package app.sync

/** 灵动岛模式 (dynamic_island_mode) under the name ConfigRepository reads it by. */
typealias FloatingMode = DynamicIslandMode
