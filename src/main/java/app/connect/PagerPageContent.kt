/*
 * Picks the panel for a pager page by its number and hands the shared palette, title flag and
 * lambda to it. Page 1 also receives pageImageCount and page 2 receives spaceOrder. Page numbers
 * outside 0..2 produce an empty group. The changed argument is never read, so every call
 * recomposes the chosen page.
 */
package app.connect

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import app.panels.PanelPages
import app.ui.theme.PanelColorPalette

/** HorizontalPager 页面内容：按页码显示对应面板。 */
class PagerPageContent(
    @JvmField val insets: PanelColorPalette,
    @JvmField val tabTitle: Boolean,
    @JvmField val titleRelativeVal: Function3<*, *, *, *>,
    @JvmField val pageImageCount: Boolean,
    @JvmField val spaceOrder: Boolean,
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: PagerScope, page: Int, composer: Composer, changed: Int) {
        when (page) {
            0 -> {
                // Each page uses its own group key, so moving to another page number replaces the
                // group instead of reusing the previous page's slots.
                composer.startReplaceableGroup(759774079)
                PanelPages.firstPage(insets, tabTitle, titleRelativeVal, composer, 0)
                composer.endReplaceableGroup()
            }
            1 -> {
                composer.startReplaceableGroup(759777061)
                PanelPages.secondPage(insets, tabTitle, pageImageCount, titleRelativeVal, composer, 0)
                composer.endReplaceableGroup()
            }
            2 -> {
                composer.startReplaceableGroup(759780375)
                PanelPages.thirdPage(insets, tabTitle, spaceOrder, titleRelativeVal, composer, 0)
                composer.endReplaceableGroup()
            }
            else -> {
                // An empty group is still started and ended, so the slot table stays balanced for
                // unknown page numbers.
                composer.startReplaceableGroup(2078583586)
                composer.endReplaceableGroup()
            }
        }
    }
}
