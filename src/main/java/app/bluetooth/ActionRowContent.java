/*
 * Replays one ActionRowRenderer.render call with the icon, title, click handler and enabled flag
 * stored at construction. It is invoked as a two-argument function whose first argument is the
 * androidx Composer; the second argument is ignored and Unit is returned.
 */
package app.bluetooth;

import app.widgets.ActionRowRenderer;

import kotlin.jvm.functions.Function0;

public final class ActionRowContent implements kotlin.jvm.functions.Function2 {
    public final int $icon;
    public final String $title;
    public final Function0 $onClick;
    public final boolean $enabled;
    public final int $$dirty;

    public ActionRowContent(int icon, String title, Function0 onClick, boolean enabled, int $dirty) {
        this.$icon = icon;
        this.$title = title;
        this.$onClick = onClick;
        this.$enabled = enabled;
        this.$$dirty = $dirty;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj;
        // The stored $$dirty is ORed with 1 and passed through updateChangedFlags, so render gets
        // flags derived from the original call's flags rather than fresh ones.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1);
        ActionRowRenderer.render(this.$icon, this.$title, this.$onClick, this.$enabled, $composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
