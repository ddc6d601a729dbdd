package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class StatusCreator2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the object's end position; fields are read until the parcel reaches it.
        int validateObjectHeader = ParcelUtil.validateObjectHeader(parcel);

        int number = 0;
        IBinder binder = null;
        Status2 status = null;
        boolean flag = false;
        boolean otherFlag = false;

        // Fields may come in any order. Absent ones keep the defaults above, and unknown ids are
        // skipped, so newer writers stay readable.
        while (parcel.dataPosition() < validateObjectHeader) {
            int header = ParcelUtil.readHeader(parcel);
            switch (ParcelUtil.getFieldId(header)) {
                case 1:
                    number = ParcelUtil.readInt(parcel, header);
                    break;
                case 2:
                    binder = ParcelUtil.readBinder(parcel, header);
                    break;
                case 3:
                    status = ParcelUtil.readParcelable(parcel, header, Status2.CREATOR);
                    break;
                case 4:
                    flag = ParcelUtil.readBoolean(parcel, header);
                    break;
                case 5:
                    otherFlag = ParcelUtil.readBoolean(parcel, header);
                    break;
                default:
                    ParcelUtil.skipField(parcel, header);
            }
        }

        // Checks that reading stopped exactly at the object's end.
        ParcelUtil.ensureAtEnd(parcel, validateObjectHeader);
        return new BinderResult(number, binder, status, flag, otherFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BinderResult[size];
    }

}
