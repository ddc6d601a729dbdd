package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a view that keeps nothing beyond the state of its superclass.
 */
public class SavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelableCreator();

    public SavedState(Parcelable superState) {
        super(superState);
    }

    public SavedState(Parcel source) {
        super(source);
    }
}
