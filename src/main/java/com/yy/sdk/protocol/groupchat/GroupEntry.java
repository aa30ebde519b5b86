package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

// 群成员列表
public class GroupEntry implements Marshallable {
    /**
     * A group's sid, timestamp, attribute, name and member map, keyed by member uid. The field
     * order here is also the wire order.
     */
    public int sid;
    public int timestamp;
    public short groupAttr;
    public String groupName;
    public HashMap<Integer, GroupUserInfo> members = new HashMap<>();

    @Override
    public int size() {
        // The fixed 10 bytes are sid (4), timestamp (4) and groupAttr (2), which are written
        // before the variable-length name and member map.
        return 10 + ProtoCodec.sizeOf(groupName) + ProtoCodec.sizeOf(members);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(timestamp);
        out.putShort(groupAttr);
        ProtoCodec.putString(out, groupName);
        // Members are written in HashMap iteration order, so two encodings of equal maps need not
        // be byte-identical.
        ProtoCodec.putMap(out, members, GroupUserInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // There is no catch here. Short input on the fixed fields ends with
        // BufferUnderflowException rather than InvalidProtocolData.
        sid = in.getInt();
        timestamp = in.getInt();
        groupAttr = in.getShort();
        groupName = ProtoCodec.getString(in);
        // Code that reads this packet later always sees a non-null name, because a null name
        // coming off the wire is turned into an empty string here.
        if (groupName == null) groupName = "";
        // members is filled in place. The field keeps the same map object across reads.
        ProtoCodec.getMap(in, members, Integer.class, GroupUserInfo.class);
    }

    @Override
    public String toString() {
        // The two ints are masked to unsigned longs so that ids at or above 2^31 print as positive
        // numbers. For example, -1 prints as 4294967295.
        String result = "mSid(" + (sid & 0xFFFFFFFFL) + ") mTimestamp(" + (timestamp & 0xFFFFFFFFL) + ") " +
                "mGroupAttr(" + (int)groupAttr + ") mGroupName(" + groupName + ")";
        // HashMap iteration gives no fixed member order, so the printed order may differ between
        // runs.
        for (Map.Entry<Integer, GroupUserInfo> entry : members.entrySet()) {
            result = result + " mUids[" + entry.getKey() + "](" + entry.getValue().toString() + ")";
        }
        return result;
    }

}
