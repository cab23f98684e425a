/*
 * Holds a static icon slot and a bridge that lets Java code with a Composer call
 * LifecycleEventEffect, passing the default-argument mask itself.
 */
package app.ui.icons;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlin.jvm.functions.Function0;

public final class ImageEngine {

    /** The Outlined.PhoneAndroid icon, built on first use. */
    public static ImageVector phoneAndroid;

    /**
     * The private constructor leaves only static use.
     */
    private ImageEngine() {
    }

    /**
     * {@code LifecycleEventEffect(event, owner, onEvent)}: runs onEvent at each such event of the
     * owner, or of the composition's LocalLifecycleOwner when owner is null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void lifecycleEventEffect(Lifecycle.Event event, LifecycleOwner owner, Function0 onEvent,
                                            Composer composer, int changed) {
        // When owner is null, the last argument marks owner as defaulted, so the composition's
        // lifecycle owner is used. Otherwise the given owner is used.
        LifecycleEffectKt.LifecycleEventEffect(event, owner, onEvent, composer, changed, owner == null ? 2 : 0);
    }
}
