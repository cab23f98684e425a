/*
 * A fun interface, so a lambda taking the ordered list can implement it.
 */
package app.features

/** 保存车辆卡片上状态标记（锁、车窗、充电）的新顺序。 */
fun interface FeatureOrderWriter {
    fun write(order: List<String>)
}
