package sg.bigo.drarimex.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of one group (chat-room) call: who, which group, the times of each step, breaks in
 * the voice and why it ended. It crosses to the service as a Parcel and is kept on disk
 * serialized until it was sent.
 */
public class GroupCallStat implements Parcelable, Serializable {
    /**
     * Kept fixed so that stats already serialized on disk still deserialize. An incompatible field
     * change makes them unreadable.
     */
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<GroupCallStat> CREATOR = new GroupCallStatCreator();

    public int uid;
    public long gid;
    public int appType;
    public short mediaType;
    public short netType;
    public int endReason;
    public int loginStartTs;
    public int loginRoomTs;
    public int joinGroupCallTs;
    public int joinGroupChannelTs;
    public int loginMsTs;
    public int firstVoiceTime;
    public int brokenCount;
    public int brokenTime;
    public int allTime;
    /**
     * A new stat counts network and link as up until told otherwise. The Parcel constructor
     * overwrites both.
     */
    public boolean isNetworkAvailable = true;
    public boolean isLinkdConnected = true;
    public int appVersion;
    public boolean isDebug;
    public int mSequence;
    /** The media session of the call, once it joined. */
    public int sid;
    public HashMap<Short, Integer> extras = new HashMap<Short, Integer>();
    public HashMap<Short, byte[]> infoMap = new HashMap<Short, byte[]>();

    public GroupCallStat() {
    }

    /**
     * The reads must follow writeToParcel field for field, in the same order and widths. One
     * mismatch shifts every later field.
     */
    GroupCallStat(Parcel in) {
        uid = in.readInt();
        gid = in.readLong();
        appType = in.readInt();
        // The shorts travel as ints and are narrowed back here.
        mediaType = (short) in.readInt();
        netType = (short) in.readInt();
        endReason = in.readInt();
        loginStartTs = in.readInt();
        loginRoomTs = in.readInt();
        joinGroupCallTs = in.readInt();
        joinGroupChannelTs = in.readInt();
        loginMsTs = in.readInt();
        firstVoiceTime = in.readInt();
        brokenCount = in.readInt();
        brokenTime = in.readInt();
        allTime = in.readInt();
        // Booleans travel as int 1 or 0, and any nonzero value reads as true.
        isNetworkAvailable = in.readInt() != 0;
        isLinkdConnected = in.readInt() != 0;
        appVersion = in.readInt();
        isDebug = in.readInt() != 0;
        mSequence = in.readInt();
        sid = in.readInt();
        // Each map is written as a count followed by that many pairs. Keys go as ints and come
        // back as shorts, so -1 returns as -1.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            extras.put((short) in.readInt(), in.readInt());
        }
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            // A null array written by writeByteArray comes back null here.
            infoMap.put((short) in.readInt(), in.createByteArray());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        // gid is the only long, and it is read back with readLong.
        dest.writeLong(gid);
        dest.writeInt(appType);
        dest.writeInt(mediaType);
        dest.writeInt(netType);
        dest.writeInt(endReason);
        dest.writeInt(loginStartTs);
        dest.writeInt(loginRoomTs);
        dest.writeInt(joinGroupCallTs);
        dest.writeInt(joinGroupChannelTs);
        dest.writeInt(loginMsTs);
        dest.writeInt(firstVoiceTime);
        dest.writeInt(brokenCount);
        dest.writeInt(brokenTime);
        dest.writeInt(allTime);
        dest.writeInt(isNetworkAvailable ? 1 : 0);
        dest.writeInt(isLinkdConnected ? 1 : 0);
        dest.writeInt(appVersion);
        dest.writeInt(isDebug ? 1 : 0);
        dest.writeInt(mSequence);
        dest.writeInt(sid);
        dest.writeInt(extras.size());
        // HashMap order is arbitrary. The reader rebuilds the map by key, so order does not
        // matter.
        for (Map.Entry<Short, Integer> e : extras.entrySet()) {
            dest.writeInt(e.getKey());
            dest.writeInt(e.getValue());
        }
        dest.writeInt(infoMap.size());
        for (Map.Entry<Short, byte[]> e : infoMap.entrySet()) {
            dest.writeInt(e.getKey());
            dest.writeByteArray(e.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // uid and sid are printed unsigned, so an int of -1 shows as 4294967295.
        return "GroupCallStat uid:" + (uid & 0xFFFFFFFFL) + ", gid:" + gid + ", appType:" + appType
                + ", netType:" + netType + ", endReason:" + endReason + ", loginStartTs:" + loginStartTs
                + ", loginRoomTs:" + loginRoomTs + ", joinGroupCallTs:" + joinGroupCallTs
                + ", joinGroupChannelTs:" + joinGroupChannelTs + ", loginMsTs:" + loginMsTs
                + ", firstVoiceTime:" + firstVoiceTime + ", brokenCount:" + brokenCount
                + ", brokenTime:" + brokenTime + ", allTime:" + allTime
                + ", networkAvailable:" + isNetworkAvailable + ", linkdConnected:" + isLinkdConnected
                + ", appVersion:" + appVersion + ", sequence:" + mSequence + ", sid:" + (sid & 0xFFFFFFFFL) + ", extras:" + extras.keySet()
                + ", info:" + infoMap.keySet();
    }
}
