/*
 * Sorts records by timestamp in ascending order. k$switch picks the record type used for the
 * casts.
 */
package app.bluetooth;

import com.my.mg.core.data.model.ElectricityRecord;
import com.my.mg.core.data.model.FuelRecord;

import java.util.Comparator;

public final class TimestampComparator implements Comparator {
    public final int k$switch;

    public TimestampComparator(int k$switch) {
        this.k$switch = k$switch;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // 0 casts to ElectricityRecord, and any other value casts to FuelRecord. Passing the wrong
        // type throws ClassCastException. Cases 1 and default are identical, and compareValues
        // sorts a null timestamp first.
        return switch (k$switch) {
            case 0 -> kotlin.comparisons.ComparisonsKt.compareValues(((ElectricityRecord) obj).getTimestamp(), ((ElectricityRecord) obj2).getTimestamp());
            case 1 -> kotlin.comparisons.ComparisonsKt.compareValues(((FuelRecord) obj).getTimestamp(), ((FuelRecord) obj2).getTimestamp());
            default -> kotlin.comparisons.ComparisonsKt.compareValues(((FuelRecord) obj).getTimestamp(), ((FuelRecord) obj2).getTimestamp());
        };
    }
}
