/*
 * Rebuilds PSTNCallStat objects from a Parcel for Android's Parcelable machinery, delegating to
 * the package-private Parcel constructor. The arrays it returns hold only nulls.
 */
package sg.bigo.sdk.call.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class PstnCallStatCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel parcel) {
    return parseParcel(parcel);
  }

  @Override
  public Object[] newArray(int size) {
    return createArray(size);
  }

  public PSTNCallStat parseParcel(Parcel parcel) {
    return new PSTNCallStat(parcel);
  }

  public PSTNCallStat[] createArray(int size) {
    return new PSTNCallStat[size];
  }
}
