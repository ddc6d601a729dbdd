/*
 * Reads a Status from a safe-parcel. After validating the object header, it loops over tagged
 * fields until the end offset, keeping the status code, message and resolution PendingIntent.
 * Field ids it does not know are skipped rather than treated as failures. A field missing from the
 * parcel keeps its default: code 0, and null for the message and the intent.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    String statusMessage = null;
    PendingIntent pendingIntent = null;
    int statusCode = 0;
    // Each pass reads one field header, and the field id in that header picks the reader. The loop
    // ends at the end offset that validateObjectHeader returned.
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      switch (fieldId)
      {
        case 1:
          statusCode = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          statusMessage = SafeParcelReader.createString(parcel, header);
          break;
        case 3:
          pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
          break;
        // Field 1000 is the version code; it is read here and not passed to the Status
        // constructor.
        case 1000:
          versionCode = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Checks that reading stopped exactly at the end offset, so a field length that overruns the
    // object is reported instead of ignored.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Status(statusCode, statusMessage, pendingIntent);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new Status[size];
  }
}
