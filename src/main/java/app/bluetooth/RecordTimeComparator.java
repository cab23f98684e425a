/*
 * Orders records by timestamp, with a k$switch value picking the record type and direction. Cases
 * 0 and 1 sort ElectricityRecord oldest first. Any other value sorts FuelRecord newest first,
 * because its arguments are swapped. compareValues puts a null timestamp before a non-null one.
 */
package app.bluetooth;

import com.my.mg.core.data.model.ElectricityRecord;
import com.my.mg.core.data.model.FuelRecord;

import java.util.Comparator;

public final class RecordTimeComparator implements Comparator {
    public final int k$switch;

    public RecordTimeComparator(int k$switch) {
        this.k$switch = k$switch;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return switch (this.k$switch) {
            // Cases 0 and 1 are identical.
            case 0 -> kotlin.comparisons.ComparisonsKt.compareValues(((ElectricityRecord) obj).getTimestamp(), ((ElectricityRecord) obj2).getTimestamp());
            case 1 -> kotlin.comparisons.ComparisonsKt.compareValues(((ElectricityRecord) obj).getTimestamp(), ((ElectricityRecord) obj2).getTimestamp());
            // Comparing obj2 with obj reverses the order, so a later timestamp comes first.
            default -> kotlin.comparisons.ComparisonsKt.compareValues(((FuelRecord) obj2).getTimestamp(), ((FuelRecord) obj).getTimestamp());
        };
    }
}
