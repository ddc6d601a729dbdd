/*
 * Parcelable creator that rebuilds NestedScrollView saved scroll state from a parcel and makes
 * typed arrays of it.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator<NestedScrollView.SavedState> {
   @Override
   public NestedScrollView.SavedState createFromParcel(Parcel parcel) {
      return new NestedScrollView.SavedState(parcel);
   }

   @Override
   public NestedScrollView.SavedState[] newArray(int size) {
      return new NestedScrollView.SavedState[size];
   }
}
