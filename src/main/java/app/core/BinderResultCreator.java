/*
 * Rebuilds a BinderResult from a SafeParcelable-encoded Parcel by walking its tagged fields from
 * the object header to its recorded end. The five decoded values then go to the BinderResult
 * constructor, and newArray supplies typed arrays for Parcel's array reading.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BinderResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the absolute parcel position where this object's payload
        // ends, and the loop reads only up to it.
        int end = SafeParcelReader.validateObjectHeader(parcel);

        // Fields absent from the parcel keep these defaults: 0, null and false.
        int number = 0;
        IBinder binder = null;
        ConnectionResult status = null;
        boolean flag = false;
        boolean otherFlag = false;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    number = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    status = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 4:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    otherFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                // Unknown ids are skipped by their encoded length rather than rejected, so a
                // writer that adds fields still parses.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BinderResult(number, binder, status, flag, otherFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BinderResult[size];
    }

}
