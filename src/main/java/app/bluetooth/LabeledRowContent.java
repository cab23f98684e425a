/*
 * Replays PanelRenderer.LabeledRow with the stored label, copy callback and id, using the composer
 * from the first argument. The flags always come from W.s_2.g0(7).
 */
package app.bluetooth;

import app.ui.viewmodel.PanelRenderer;

import kotlin.jvm.functions.Function0;

public final class LabeledRowContent implements g4.d_2 {
    public final String $label;
    public final Function0 $copyText;
    public final long $id;

    /**
     * The last int parameter is not kept, so it plays no part in the flags.
     */
    public LabeledRowContent(String label, Function0 copyText, long $id, int $changed) {
        this.$label = label;
        this.$copyText = copyText;
        this.$id = $id;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        W.r_2 $composer = (W.r_2) obj;
        int changedFlags = W.s_2.g0(7);
        PanelRenderer.LabeledRow(this.$label, this.$copyText, this.$id, $composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
