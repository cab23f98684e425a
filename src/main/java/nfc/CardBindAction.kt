/*
 * Click handler that passes true to onCardBindChanged to start card binding.
 */
package nfc

/** 设置页按钮：开始绑定 NFC 卡片，贴近的下一张卡片成为数字钥匙。 */
class CardBindAction(@Suppress("UNUSED_PARAMETER") kind: Int, private val onCardBindChanged: (Any?) -> Unit) : () -> Unit {
    override fun invoke() = onCardBindChanged(true)
}
