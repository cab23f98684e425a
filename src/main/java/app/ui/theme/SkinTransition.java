/*
 * Lets Java code call Compose's Crossfade directly. The caller passes the composer and the change
 * and default bit masks that a composable function takes as extra trailing arguments.
 */
package app.ui.theme;

import androidx.compose.animation.CrossfadeKt;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

public final class SkinTransition {

    private SkinTransition() {
    }

    /**
     * {@code Crossfade(target, modifier, animationSpec, label) { content(it) }}: a new target
     * fades in over the old one. The mask marks the arguments left at their defaults.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void crossfade(T target, Modifier modifier, FiniteAnimationSpec<Float> animationSpec, String label,
                                     Function3 content, Composer composer, int changed, int defaults) {
        // The changed and defaults masks pass through untouched, so the caller must build them for
        // this exact argument order.
        CrossfadeKt.Crossfade(target, modifier, animationSpec, label, content, composer, changed, defaults);
    }
}
