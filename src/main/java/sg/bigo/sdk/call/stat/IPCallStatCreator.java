/*
 * Android Parcelable creator for IPCallStat: createFromParcel passes the Parcel to the IPCallStat
 * constructor, and newArray returns an array of the requested length with every slot null.
 */
package sg.bigo.sdk.call.stat;

import android.os.Parcel;
import android.os.Parcelable;

final class IPCallStatCreator implements Parcelable.Creator<IPCallStat> {
    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public IPCallStat createFromParcel(Parcel source) {
        return new IPCallStat(source);
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public IPCallStat[] newArray(int size) {
        return new IPCallStat[size];
    }
}
