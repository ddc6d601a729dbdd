/*
 * Parcelable factory for SavedState that rebuilds one instance through its Parcel constructor and
 * allocates arrays of the requested size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.Creator<SavedState> {
    @Override
    public SavedState createFromParcel(Parcel source) {
        return new SavedState(source);
    }

    @Override
    public SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
