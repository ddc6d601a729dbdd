package app.core;

/**
 * Contents never include file descriptors, and subclasses cannot change that.
 */
public abstract class ParcelableBase implements Parcelable2 {

    @Override
    public final int describeContents() {
        return 0;
    }
}
