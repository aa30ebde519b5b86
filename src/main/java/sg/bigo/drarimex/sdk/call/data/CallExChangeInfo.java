/*
 * Parcelable bundle of integer-keyed string entries from one uid on an ssrc id, written as uid,
 * then ssrc id, then the map.
 */
package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CallExChangeInfo implements Parcelable {

    public int mSSrcId;
    public int mFromUid;
    
    public Map<Integer, String> mInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFromUid);
        dest.writeInt(mSSrcId);
        dest.writeMap(mInfo);
    }
    
    public void readFromParcel(Parcel in) {
        mFromUid = in.readInt();
        mSSrcId = in.readInt();
        // A new HashMap is made on every read, so mInfo is non-null afterwards and any earlier map
        // is replaced rather than merged. The null loader means readMap uses the default class
        // loader, which is enough for Integer keys and String values.
        mInfo = new HashMap<Integer, String>();
        in.readMap(mInfo, null);
    }

    
    public static final Creator<CallExChangeInfo> CREATOR = 
            new CallExChangeInfoCreator();

    public CallExChangeInfo() {}
    
    CallExChangeInfo(Parcel in) {
        readFromParcel(in);
    }
}
