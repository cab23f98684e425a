/*
 * Three-argument composable content keyed on a boolean. While true it shows a ProgressIndicator
 * sized by LinearCurves.indicatorSize with the captured colour and LinearCurves.strokeWidth; while
 * false it calls LinearCurves.draw with a remembered ActionLambda over the captured state. Each
 * branch sits in its own group with a distinct key.
 */
package app.ui.compose;

import functions.ComposableContent;

import image.cache.ActionLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import lambdas.AbstractLambda;

import material.ProgressIndicator;

import modifiers.ModifierCompanion;

import runtime.Composer;
import runtime.ComposerCompanion;

public final class ProgressLambda extends AbstractLambda implements ComposableContent {
    public final long color;
    public final ValueHolder state;

    public ProgressLambda(long color, ValueHolder state) {
        super(3);
        this.color = color;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        boolean param1;
        Composer $this$Crossfade;
        int flags = ((Number) p3).intValue();
        param1 = (Boolean) p1;
        $this$Crossfade = (Composer) p2;
        // When bits 1 and 2 (mask 6) are unset in the incoming flags, the boolean's change state
        // is added here: 4 if changed, 2 if not. Masking with 19 keeps bits 0, 1 and 4; for
        // example flags 0 with an unchanged boolean give 2.
        int i = ((flags & 6) == 0 ? flags | ($this$Crossfade.changed(param1) ? 4 : 2) : flags) & 19;
        // Skipping needs exactly 18, meaning bits 1 and 4 set and bit 0 clear; for example flags
        // 16 with an unchanged boolean give 16 | 2 = 18, so the group may be skipped.
        if (i == 18 && $this$Crossfade.canSkip()) {
            $this$Crossfade.skipToGroupEnd();
        } else {
            if (param1) {
                $this$Crossfade.startRestartGroup(576835739);
                float strokeWidth = LinearCurves.strokeWidth;
                ProgressIndicator.show(
                        androidx.compose.foundation.layout.d_2.j(ModifierCompanion.INSTANCE, LinearCurves.indicatorSize),
                        this.color, strokeWidth, 0L, 0, $this$Crossfade, 390, 24);
                $this$Crossfade.endGroup(false);
            } else {
                $this$Crossfade.startRestartGroup(577079337);
                ValueHolder state = this.state;
                boolean changed = $this$Crossfade.changed((Object) state);
                Object rememberedValue = $this$Crossfade.rememberedValue();
                // The ActionLambda is rebuilt only when state differs from the last composition or
                // nothing is remembered yet; otherwise the stored instance is reused, so draw
                // receives the same Function0.
                if (changed || rememberedValue == ComposerCompanion.EMPTY) {
                    rememberedValue = new ActionLambda(21, state);
                    $this$Crossfade.updateRememberedValue(rememberedValue);
                }
                LinearCurves.draw((Function0) rememberedValue, this.color, $this$Crossfade, 0);
                $this$Crossfade.endGroup(false);
            }
        }
        return Unit.INSTANCE;
    }

}
