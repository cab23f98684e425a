/*
 * Replays ImageViewer.render with the stored state, change callback, reset callback and modifier,
 * using the composer from the first argument. The second argument is ignored and Unit is returned.
 */
package app.bluetooth;

import app.control.SentinelUiState;
import app.sentinel.ImageViewer;

import kotlin.jvm.functions.Function0;

public final class RecordItemContent implements g4.d_2 {
    public final SentinelUiState $change;
    public final g4.b_2 $onChange;
    public final Function0 $onReset;
    public final i0.q_2 $modifier;
    public final int $$changed;

    public RecordItemContent(SentinelUiState change, g4.b_2 onChange, Function0 onReset, i0.q_2 modifier, int $changed) {
        this.$change = change;
        this.$onChange = onChange;
        this.$onReset = onReset;
        this.$modifier = modifier;
        this.$$changed = $changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        W.r_2 $composer = (W.r_2) obj;
        // Ors 1 into $$changed before W.s_2.g0, so render's flags derive from the original
        // caller's flags.
        int changedFlags = W.s_2.g0(this.$$changed | 1);
        ImageViewer.render(this.$change, this.$onChange, this.$onReset, this.$modifier, $composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
