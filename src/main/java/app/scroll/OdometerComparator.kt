package app.scroll

/** 自动滚动的方向：FORWARD 向后翻（列表尾部），BACKWARD 向前翻（列表头部）。 */
enum class OdometerComparator { FORWARD, BACKWARD }
