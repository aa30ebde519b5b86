package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Kicks users out of a group call's media channel (uri 6088); the channel is named by its session
 * and the high half of the gid.
 */
public class KickUserFromChannelReq implements ProtocolMessage {
    public int reqId;
    public int fromUid;
    public int sid;
    public int gidHigh;
    public int appId;
    public List<Integer> uids = new ArrayList<>();

    @Override
    public int size() {
        // The fixed 20 bytes are five ints: reqId, fromUid, sid, gidHigh and appId. The uid list
        // adds its own encoded size.
        return 20 + ProtoCodec.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(reqId);
        out.putInt(fromUid);
        out.putInt(sid);
        // Only the high 32 bits of the gid travel here. Together with sid, they pick out the
        // channel.
        out.putInt(gidHigh);
        out.putInt(appId);
        ProtoCodec.marshall(out, uids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
            fromUid = in.getInt();
            sid = in.getInt();
            gidHigh = in.getInt();
            appId = in.getInt();
            // uids is passed into the codec, not replaced, so the field keeps the same list
            // object.
            ProtoCodec.unMarshall(in, uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "KickUserFromChannelReq{"
                + "reqId=" + reqId
                + ", fromUid=" + (fromUid & 0xFFFFFFFFL)
                + ", sid=" + sid
                + ", gidHigh=" + gidHigh
                + ", appId=" + appId
                + ", uids=" + uids
                + "}";
    }
}
