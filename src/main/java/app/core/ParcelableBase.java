/*
 * Base for SafeParcelable types that fixes describeContents to 0, meaning no file descriptors.
 */
package app.core;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public abstract class ParcelableBase implements SafeParcelable {

    @Override
    public final int describeContents() {
        return 0;
    }
}
