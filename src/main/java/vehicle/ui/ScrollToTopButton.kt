/*
 * Draws a round glass-style button with an up-arrow icon as the content of an AnimatedVisibility;
 * the scope argument is only cast. The click is a remembered ScrollAction built from the coroutine
 * scope and the LazyGridState. The icon tint is chosen from the current theme style and palette,
 * which are read through composition locals. The change flags are parsed but never used to skip,
 * so the whole body composes on every invocation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package vehicle.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.sync.ThemeStyle
import app.ui.theme.HyperColors
import app.ui.theme.LightHyperColors
import app.ui.theme.LocalThemeStyle
import app.ui.theme.ThemeColorKeys
import app.ui.widgets.VectorIcon
import kotlinx.coroutines.CoroutineScope

class ScrollToTopButton(
    val scope: CoroutineScope,
    val onScrollToTop: LazyGridState,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as AnimatedVisibilityScope
        val composer = p2 as Composer
        (p3 as Number).toInt()
        val modifierCompanion = Modifier
        val sizeModifier = modifierCompanion.size(52.dp)
        val iconSize = 26f
        val padding = 10f
        val cornerRadius = 5f
        composer.startReplaceGroup(-2044849484)
        // The click action is rebuilt when the scope instance or the grid state changes, or on
        // first composition.
        val changed = composer.changedInstance(scope) or composer.changed(onScrollToTop)
        var onClick = composer.rememberedValue()
        if (changed || onClick === Composer.Empty) {
            onClick = ScrollAction(scope, 6, onScrollToTop)
            composer.updateRememberedValue(onClick)
        }
        val click = onClick as () -> Unit
        composer.endReplaceGroup()
        // glassButton turns the 52 dp size modifier into the button modifier. It receives the
        // click lambda and the icon size, padding and corner radius values positionally.
        val modifier = CardComposables.glassButton(
            sizeModifier,
            false,
            iconSize,
            padding,
            cornerRadius,
            click,
            composer,
            224646,
            97
        )
        // The arrow icon is centred inside the button's Box.
        val content = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materialize(modifier)
        val constructor = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(content, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written only on insertion or when it differs from the remembered value.
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash)
            composer.apply(keyHash, setKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
        // Cached vector icon, built on first use (material-icons keeps it after the first build)
        val arrowIcon = Icons.Filled.KeyboardArrowUp
        composer.startReplaceGroup(668794482)
        composer.startReplaceGroup(-742211783)
        val themeStyleLocal = LocalThemeStyle
        val style = composer.consume(themeStyleLocal)
        val glass = ThemeStyle.GLASS
        // Glass style with a non-default palette gets a fixed dark tint
        val glassWithPalette = style === glass && composer.consume(ThemeColorKeys.localColors) !== LightHyperColors
        composer.endReplaceGroup()
        val tint: Color
        // There are three cases. GLASS with any palette other than LightHyperColors uses the fixed
        // colour. GLASS with LightHyperColors uses white. Every other style uses the palette's
        // primary colour.
        if (glassWithPalette) {
            tint = Color(4279308561L)
        } else {
            // Each consume sits in its own replace group. The outer group closed below encloses
            // every branch, so the slots stay balanced whichever branch runs.
            composer.startReplaceGroup(668799481)
            val isGlass = composer.consume(themeStyleLocal) === glass
            composer.endReplaceGroup()
            if (isGlass) {
                tint = Color.White
            } else {
                composer.startReplaceGroup(-741948066)
                // The local must hold a HyperColors, or the cast throws.
                tint = (composer.consume(ThemeColorKeys.localColors) as HyperColors).primary
                composer.endReplaceGroup()
            }
        }
        composer.endReplaceGroup()
        // Draws the 24 dp arrow in the chosen tint, with the fixed string passed as its
        // description.
        VectorIcon.draw(
            arrowIcon,
            "回到顶部",
            modifierCompanion.size(24.dp),
            tint,
            composer,
            432,
            0
        )
        // Closes the button Box node opened above.
        composer.endNode()
        return Unit
    }
}
