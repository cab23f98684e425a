/*
 * Draws one electricity record row of a lazy list for a given index. It looks up the record and
 * its total cost, builds two click handlers, draws the row with ElectricityScreens.RecordItem and
 * adds a spacer below. Each handler is kept in a slot read with M() and written with i0. It is
 * only rebuilt when its inputs test as changed or the slot holds the W.n_2.a marker. Each Y call
 * has a matching q(false).
 */
package app.bluetooth;

import com.my.mg.core.data.model.ElectricityRecord;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import app.callbacks.LoadLambda;
import app.lambda.ColumnHelper;

public final class ElectricityRecordItem extends h4.n_2 implements g4.f_2 {
    public final List<ElectricityRecord> $items;
    public final Map<Long, Double> $totals;
    public final g4.b_2 $onSelect;
    public final W.e0_2 $shareState;
    public final W.e0_2 $editState;
    public final W.e0_2 $deleteState;
    public final W.e0_2 $dialogState;

    public ElectricityRecordItem(List<ElectricityRecord> items, Map<Long, Double> totals, g4.b_2 onSelect, W.e0_2 shareState, W.e0_2 editState, W.e0_2 deleteState, W.e0_2 dialogState) {
        super(4);
        this.$items = items;
        this.$totals = totals;
        this.$onSelect = onSelect;
        this.$shareState = shareState;
        this.$editState = editState;
        this.$deleteState = deleteState;
        this.$dialogState = dialogState;
    }

    @Override
    public final Object g(Object obj, Object obj2, Object obj3, Object obj4) {
        androidx.compose.foundation.lazy.a_2 $this$item = (androidx.compose.foundation.lazy.a_2) obj;
        int index = ((Number) obj2).intValue();
        W.r_2 $composer = (W.r_2) obj3;
        int $changed = ((Number) obj4).intValue();
        // Marker compared against the values read by M() to tell an unfilled slot from a stored
        // handler.
        W.f0_2 empty = W.n_2.a;
        int $dirty = $changed;
        // When bits 1–2 of $changed are clear, they get 4 if $composer.f($this$item) is true,
        // otherwise 2. Bits 4–5 get 32 or 16 the same way from d(index).
        if (($changed & 6) == 0) {
            $dirty |= $composer.f($this$item) ? 4 : 2;
        }
        if (($dirty & 48) == 0) {
            $dirty |= $composer.d(index) ? 32 : 16;
        }
        // Mask 147 checks bits 0, 1, 4 and 7. A value of 146 with D() true runs only R() and skips
        // all drawing.
        if (($dirty & 147) == 146 && $composer.D()) {
            $composer.R();
        } else {
            // The index must be valid for $items, or get throws.
            ElectricityRecord currentRecord = this.$items.get(index);
            $composer.Y(1758385364);
            // Looks up the total by record id. A missing id gives null, which is passed on as the
            // total.
            Double totalCost = this.$totals.get(currentRecord.getId());
            $composer.Y(-1467292777);
            // A new ToastMessage is built only when f(currentRecord) is true or the slot still
            // holds the marker. Otherwise the handler stored earlier is reused.
            boolean changedRecord = $composer.f(currentRecord);
            Object it$iv = $composer.M();
            if (changedRecord || it$iv == empty) {
                ToastMessage toastMessage = new ToastMessage(currentRecord, this.$shareState, this.$editState, this.$deleteState, this.$dialogState);
                $composer.i0(toastMessage);
                it$iv = toastMessage;
            }
            Function0 clickListener = (Function0) it$iv;
            $composer.q(false);
            $composer.Y(-1467280808);
            g4.b_2 onSelect = this.$onSelect;
            // The bitwise | runs both f calls every time, instead of stopping at the first true.
            boolean changedParam = $composer.f(onSelect) | $composer.f(currentRecord);
            Object previous$iv2 = $composer.M();
            if (changedParam || previous$iv2 == empty) {
                // The LoadLambda is built with selector 2 and captures onSelect and the record. It
                // is rebuilt under the same condition as the handler above.
                previous$iv2 = new LoadLambda(onSelect, 2, currentRecord);
                $composer.i0(previous$iv2);
            }
            Function0 func = (Function0) previous$iv2;
            $composer.q(false);
            ElectricityScreens.RecordItem(currentRecord, totalCost, clickListener, func, $composer, 0);
            // Spacer of size 6 applied to the i0.n_2.a base through layout.d_2.g.
            ColumnHelper.Spacer($composer, androidx.compose.foundation.layout.d_2.g(i0.n_2.a, 6));
            // This q(false) closes the group opened by Y(1758385364). The two inner Y calls are
            // already closed by their own q(false).
            $composer.q(false);
        }
        return kotlin.Unit.INSTANCE;
    }
}
