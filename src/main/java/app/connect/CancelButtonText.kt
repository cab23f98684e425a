/*
 * Shows the text "取消" as the content of a button row; when nothing has changed it skips the call
 * and keeps what was shown before.
 */
package app.connect

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.lambda.ButtonKit

/** TextButton 的“取消”文字（单例 lambda）。 */
object CancelButtonText : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The group is skipped only when changed has bit 16 set and bit 1 clear and the composer
        // allows skipping.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ButtonKit.display("取消", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
        }
    }
}
