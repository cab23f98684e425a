package app.preset

/**
 * 违停预警的默认关键词（用户清空关键词后恢复这些）。
 */
object PresetValues {
    @JvmField
    val items: List<String> = listOf("违停")
}
