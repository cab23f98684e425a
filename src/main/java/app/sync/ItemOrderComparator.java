package app.sync;

import app.list.ListItem;
import kotlin.comparisons.ComparisonsKt;
import kotlinx.serialization.json.JsonPrimitive;

import java.util.Comparator;

/**
 * Mode 0 orders by the JSON primitive content; any other mode orders list items for display.
 */
public final class ItemOrderComparator implements Comparator {
    public final int mode;

    public ItemOrderComparator(int i) {
        this.mode = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                return ComparisonsKt.compareValues(((JsonPrimitive) obj).getContent(), ((JsonPrimitive) obj2).getContent());
            default:
                // Items with a holder first, then pinned ones, then higher priority, then lower position.
                ListItem listItem = (ListItem) obj;
                ListItem listItem2 = (ListItem) obj2;
                if ((listItem.holder == null) != (listItem2.holder == null)) {
                    return listItem.holder != null ? -1 : 1;
                }
                if (listItem.pinned != listItem2.pinned) {
                    return listItem.pinned ? -1 : 1;
                }
                // The subtraction is reversed, so the larger priority sorts first: priorities 5
                // and 2 give a negative result.
                int priorityDiff = listItem2.priority - listItem.priority;
                // Ties on priority fall back to ascending position, so 1 comes before 3.
                return priorityDiff != 0 ? priorityDiff : listItem.position - listItem2.position;
        }
    }
}
