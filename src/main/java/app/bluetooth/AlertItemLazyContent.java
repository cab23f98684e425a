/*
 * Draws one entry of an alert list for the given index. It reads the item scope, the index, the
 * composer and the change flags from the four arguments and fills in missing change bits. It then
 * either calls R() alone or looks up the alert and draws it with AlertsKt.AlertItem, followed by a
 * call to S.M0_2.d.
 */
package app.bluetooth;

import com.my.mg.feature.vehicle.data.model.SentinelAlertItem;

import java.util.List;

import app.control.SentinelUiState;
import app.sentinel.AlertsKt;

public final class AlertItemLazyContent extends h4.n_2 implements g4.f_2 {
    public final List $alerts;
    public final SentinelUiState $onItemClick;
    public final g4.b_2 $onAction;
    public final g4.b_2 $onDismiss;

    public AlertItemLazyContent(List<SentinelAlertItem> alerts, SentinelUiState onItemClick, g4.b_2 onAction, g4.b_2 onDismiss) {
        super(4);
        this.$alerts = alerts;
        this.$onItemClick = onItemClick;
        this.$onAction = onAction;
        this.$onDismiss = onDismiss;
    }

    @Override
    public final Object g(Object obj0, Object obj, Object obj2, Object obj3) {
        androidx.compose.foundation.lazy.a_2 $this$item = (androidx.compose.foundation.lazy.a_2) obj0;
        int index = ((Number) obj).intValue();
        W.r_2 $composer = (W.r_2) obj2;
        int $changed = ((Number) obj3).intValue();
        int $dirty;
        // When bits 1–2 of $changed (mask 6) are clear, they are filled in: 4 if
        // $composer.f($this$item) is true, otherwise the default 2.
        int i = 2;
        if (($changed & 6) == 0) {
            if ($composer.f($this$item)) {
                i = 4;
            }
            $dirty = $changed | i;
        } else {
            $dirty = $changed;
        }
        // Bits 4–5 (mask 48) are filled the same way for the index: 32 if $composer.d(index) is
        // true, else 16.
        if (($dirty & 48) == 0) {
            $dirty |= $composer.d(index) ? 32 : 16;
        }
        // Mask 147 covers bits 0, 1, 4 and 7, and 146 is bits 1, 4 and 7 set with bit 0 clear. On
        // a match with D() true, only R() runs and nothing is drawn.
        if (($dirty & 147) == 146 && $composer.D()) {
            $composer.R();
            return kotlin.Unit.INSTANCE;
        }
        // The index must be inside $alerts; List.get throws IndexOutOfBoundsException otherwise.
        SentinelAlertItem item = (SentinelAlertItem) this.$alerts.get(index);
        // Y with this fixed key is paired with q(false) after the drawing calls, so keep both when
        // editing.
        $composer.Y(2111674876);
        AlertsKt.AlertItem(item, this.$onItemClick, this.$onAction, this.$onDismiss, $composer, 0);
        S.M0_2.d(null, 0.0f, 0L, $composer, 0, 7);
        $composer.q(false);
        return kotlin.Unit.INSTANCE;
    }
}
