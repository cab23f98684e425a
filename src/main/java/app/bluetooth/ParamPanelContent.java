/*
 * Replays PanelRenderer.ParamPanel with the six stored values and the composer from the first
 * argument. The second argument is ignored and Unit is returned.
 */
package app.bluetooth;

import app.ui.viewmodel.PanelRenderer;

import kotlin.jvm.functions.Function0;

public final class ParamPanelContent implements g4.d_2 {
    public final u0.b_2 $params;
    public final String $title;
    public final boolean $enabled;
    public final boolean $showClimateControl;
    public final Function0 $onItemClick;
    public final i0.q_2 $modifier;
    /**
     * The caller's dirty flags, kept so the replayed call can derive its own flags from them.
     */
    public final int $$dirty;

    public ParamPanelContent(u0.b_2 params, String title, boolean enabled, boolean showClimateControl, Function0 onItemClick, i0.q_2 modifier, int $dirty) {
        this.$params = params;
        this.$title = title;
        this.$enabled = enabled;
        this.$showClimateControl = showClimateControl;
        this.$onItemClick = onItemClick;
        this.$modifier = modifier;
        this.$$dirty = $dirty;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        W.r_2 $composer = (W.r_2) obj;
        // Ors 1 into $$dirty before W.s_2.g0. The resulting flags go last to ParamPanel, after the
        // composer.
        int changedFlags = W.s_2.g0(this.$$dirty | 1);
        PanelRenderer.ParamPanel(this.$params, this.$title, this.$enabled, this.$showClimateControl, this.$onItemClick, this.$modifier, $composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
