/*
 * Supplies the measure policy for a row or column: the start arrangement with top alignment reuses
 * one shared instance, while any other pair gets a policy remembered in the composer and rebuilt
 * only when an input changes.
 */
package app.lambda

import app.compose.Composer
import app.compose.Sentinels
import app.ui.Alignment
import app.ui.VerticalAlignment2

object LayoutFactory {
    @JvmField
    val defaultModifier = LayoutMeasurePolicy(Arrangement.start, Alignment.top)

    /** Returns the shared default policy or a remembered one for the given arrangement and alignment. */
    @JvmStatic
    fun rememberModifier(
        layout: LayoutPolicy,
        align: VerticalAlignment2,
        composer: Composer,
        changed: Int
    ): LayoutMeasurePolicy {
        if (layout == Arrangement.start && align == Alignment.top) {
            composer.startReplaceGroup(-849081669)
            composer.endReplaceGroup(false)
            return defaultModifier
        }
        composer.startReplaceGroup(-849030798)
        // Bits 0x6 and 0x30 report whether layout and align changed; for example, changed=4 gives
        // (4 xor 6)=2, so changedInstance is skipped, and (4 and 6)==4 forces a rebuild, while
        // changed=0 gives 6, so the composer compares the instance.
        val invalid = (((changed and 0xe xor 6) > 4 && composer.changedInstance(layout)) || (changed and 6) == 4) or
            (((changed and 0x70 xor 0x30) > 32 && composer.changedInstance(align)) || (changed and 0x30) == 32)
        var policy = composer.rememberedValue()
        if (invalid || policy === Sentinels.EMPTY) {
            policy = LayoutMeasurePolicy(layout, align)
            composer.updateRememberedValue(policy)
        }
        val result = policy as LayoutMeasurePolicy
        composer.endReplaceGroup(false)
        return result
    }
}
