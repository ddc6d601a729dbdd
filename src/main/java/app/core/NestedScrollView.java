package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a nested scroll view (androidx's own NestedScrollView.SavedState is not public).
 */
public final class NestedScrollView {

    private NestedScrollView() {
    }

    /**
     * Keeps the scroll position on top of the superclass state.
     */
    public static class SavedState extends View.BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        public int scrollPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            scrollPosition = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }
    }
}
