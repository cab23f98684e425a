/*
 * Shows "取消" or "确认" as button row text. Kind 0 gives "取消" and any other kind gives "确认". When
 * changed has bit 16 set and bit 1 clear and the composer may skip, the previous output is kept.
 */
package app.connect

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.lambda.ButtonKit

/** TextButton 的“取消”/“确认”文字（单例 lambda）。 */
class TextButtonLabel(@JvmField val kind: Int) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        when (kind) {
            0 -> if ((changed and 17) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ButtonKit.display("取消", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
            }
            else -> if ((changed and 17) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ButtonKit.display("确认", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
            }
        }
    }

    /**
     * The two shared instances let callers reuse the same label object, so the button receives an
     * unchanged lambda on each pass.
     */
    companion object {
        @JvmField
        val CancelInstance = TextButtonLabel(0)

        @JvmField
        val ConfirmInstance = TextButtonLabel(1)
    }
}
