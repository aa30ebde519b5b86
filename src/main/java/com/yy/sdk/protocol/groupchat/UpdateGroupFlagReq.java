package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * marshall and unmarshall share one field order, so this packet round-trips.
 */
public class UpdateGroupFlagReq implements ProtocolMessage {
    public int appId;
    public int seqId;
    public long gid;
    public int flag;
    public short opType;
    /**
     * Created here and never null, because toString calls uids.toString() directly.
     */
    public Vector<Integer> uids = new Vector<>();

    @Override
    public int size() {
        // The 22 bytes are appId 4 + seqId 4 + gid 8 + flag 4 + opType 2, with the uid
        // list following.
        return 22 + ProtoCodec.sizeOf(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(gid);
        out.putInt(flag);
        // opType is the only short. Changing its type moves the uid list and breaks the 22 in
        // size.
        out.putShort(opType);
        // The uid encoding written here must match the count that sizeOf(uids) gives in size.
        ProtoCodec.putList(out, uids, Integer.class);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            gid = in.getLong();
            flag = in.getInt();
            opType = in.getShort();
            // Decoded ids are added to the existing vector. If this instance is unmarshalled more
            // than once, the uids from each read build up unless the vector is cleared first.
            ProtoCodec.getCollection(in, uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // seqId and appId are masked, so negative values print unsigned.
        String result = "appId=" + (appId & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", gid=" + gid;
        // opType is masked with an int-range mask, so a negative short such as -1 prints as
        // 4294967295 and not as 65535.
        result += ", group_flag=" + (flag & 0xFFFFFFFFL) + ", update_op=" + (opType & 0xFFFFFFFFL);
        result += ", uids=" + uids.toString();
        return result;
    }
}
