/*
 * Carries per-behavior saved states, keyed by int id, through a Parcel on top of the superclass
 * state. writeToParcel writes a count, an id array and a state array. The Parcel constructor reads
 * them back in that same order and rebuilds the sparse array, so the two must change together.
 */
package app.coordinator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class SavedState extends B1.c_2 {
    public static final Parcelable.Creator<SavedState> CREATOR = new B1.b_2(1);

    public SparseArray<Parcelable> behaviorStates;

    public SavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        int size = source.readInt();
        int[] ids = new int[size];
        source.readIntArray(ids);
        Parcelable[] states = source.readParcelableArray(loader);
        this.behaviorStates = new SparseArray<>(size);
        for (int i = 0; i < size; i++) {
            this.behaviorStates.append(ids[i], states[i]);
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        SparseArray<Parcelable> sparseArray = this.behaviorStates;
        // A null map is written as zero entries, which reads back as an empty SparseArray rather
        // than null.
        int size = sparseArray != null ? sparseArray.size() : 0;
        out.writeInt(size);
        int[] ids = new int[size];
        Parcelable[] states = new Parcelable[size];
        for (int i = 0; i < size; i++) {
            ids[i] = this.behaviorStates.keyAt(i);
            states[i] = this.behaviorStates.valueAt(i);
        }
        out.writeIntArray(ids);
        out.writeParcelableArray(states, flags);
    }

    /**
     * This constructor leaves behaviorStates null, which writeToParcel treats as no entries.
     */
    public SavedState(Parcelable source) {
        super(source);
    }
}
