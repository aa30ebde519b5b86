/*
 * Parcelable holder of a uid, an id and an integer-keyed map of strings, written and read in the
 * same order.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CallExChangeInfo implements Parcelable {
    public int mFromUid;
    public int mSSrcId;
    public Map<Integer, String> mInfo;

    public static final Creator<CallExChangeInfo> CREATOR = new CallExChangeInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mFromUid);
        dest.writeInt(this.mSSrcId);
        dest.writeMap(this.mInfo);
    }

    public void readFromParcel(Parcel parcel) {
        this.mFromUid = parcel.readInt();
        this.mSSrcId = parcel.readInt();
        // Reading always replaces mInfo with a fresh HashMap, so entries present before the read
        // are dropped, not merged.
        this.mInfo = new HashMap<>();
        parcel.readMap(this.mInfo, null);
    }

    public CallExChangeInfo() { }

    /**
     * Fills a new instance from a parcel for same-package code.
     */
    CallExChangeInfo(Parcel parcel) {
        this.readFromParcel(parcel);
    }
}
