/*
 * Settings button action that calls onCardBindChanged with false when invoked; kind is ignored.
 */
package actions

/** 设置页按钮（kind 13）：取消等待中的 NFC 卡片绑定。 */
class IndexedAction(@Suppress("UNUSED_PARAMETER") kind: Int, private val onCardBindChanged: (Any?) -> Unit) : () -> Unit {
    override fun invoke() = onCardBindChanged(false)
}
