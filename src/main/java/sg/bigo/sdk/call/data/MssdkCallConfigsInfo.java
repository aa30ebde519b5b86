/*
 * Carries a source id, a version and two tables keyed by int, one holding strings and one holding
 * ints. writeToParcel writes each table as a count followed by key/value pairs, and readFromParcel
 * rebuilds fresh HashMaps from that same layout, so the two methods must change together. toString
 * reports only the id, the version and the table sizes.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;

import sg.bigo.sdk.call.CallUtils;

public class MssdkCallConfigsInfo implements Parcelable {

    public int ssrcid;
    public int version;
    public HashMap<Integer, String> mStrInfos = new HashMap<Integer, String>();
    public HashMap<Integer, Integer> mIntInfos = new HashMap<Integer, Integer>();

    public static final Creator<MssdkCallConfigsInfo> CREATOR = new MssdkCallConfigsInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ssrcid);
        dest.writeInt(version);
        // The count precedes the pairs so the reader knows how many to consume. An empty map
        // writes just 0 and nothing else.
        dest.writeInt(mStrInfos.size());

        if (mStrInfos.size() > 0) {
            // HashMap key order is unspecified, but the reader puts the pairs back into a map, so
            // their order on the wire does not matter.
            Iterator iter = mStrInfos.keySet().iterator();
            while (iter.hasNext()) {
                Integer k = (Integer) iter.next();
                dest.writeInt(k);
                String v = mStrInfos.get(k);
                dest.writeString(v);
            }
        }

        // The int table follows the string table's pairs directly, which is why readFromParcel
        // reads its count only after consuming every string pair.
        dest.writeInt(mIntInfos.size());
        if (mIntInfos.size() > 0) {
            Iterator iter = mIntInfos.keySet().iterator();
            while (iter.hasNext()) {
                Integer k = (Integer) iter.next();
                dest.writeInt(k);
                Integer v = mIntInfos.get(k);
                dest.writeInt(v);
            }
        }
    }

    public void readFromParcel(Parcel in) {

        ssrcid = in.readInt();
        version = in.readInt();

        // Fresh maps replace the existing ones, so entries held before the read never mix with
        // decoded ones. A count of 0 or less leaves the table empty.
        mStrInfos = new HashMap<Integer, String>();
        int strinfosize = in.readInt();
        if (strinfosize > 0) {
            for (int i = 0; i < strinfosize; i++) {
                int k = in.readInt();
                String v = in.readString();
                mStrInfos.put(k, v);
            }
        }

        mIntInfos = new HashMap<Integer, Integer>();
        int intinfosize = in.readInt();
        if (intinfosize > 0) {
            for (int i = 0; i < intinfosize; i++) {
                int k = in.readInt();
                int v = in.readInt();
                mIntInfos.put(k, v);
            }
        }
    }

    public MssdkCallConfigsInfo() {
    }

    MssdkCallConfigsInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String toString() {
        StringBuilder bui = new StringBuilder();

        bui.append(" ssrcid = ").append(CallUtils.toUnsignedLong(ssrcid));
        bui.append(" version = ").append(version);
        bui.append(" strInfos size = ").append(mStrInfos.size());
        bui.append(" intInfos size = ").append(mIntInfos.size());

        return bui.toString();
    }

}
