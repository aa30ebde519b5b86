package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Sets the introduction (name) of a group (uri 512387); the group is named by its sid (low half of
 * the gid, roomId) and timestamp (high half, sid), as ChatRoomNameReq lays them out.
 */
public class PCS_UpdateGroupIntroReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public int sid;
    public int roomId;
    public int appId;
    public String intro;
    public int clientType;

    @Override
    public int size() {
        // 24 bytes are six ints: uid, seqId, sid, roomId, appId and clientType. The intro string
        // adds its own encoded size.
        return 24 + ProtoCodec.calcMarshallSize(intro);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(sid);
        out.putInt(roomId);
        out.putInt(appId);
        ProtoCodec.marshall(out, intro);
        // clientType follows the variable-length intro, so its offset shifts with the string's
        // length.
        out.putInt(clientType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            sid = in.getInt();
            roomId = in.getInt();
            appId = in.getInt();
            // If the intro read or the trailing clientType runs past the end, this becomes
            // InvalidProtocolData. Earlier fields are already overwritten.
            intro = ProtoCodec.unMarshallShortString(in);
            clientType = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_UpdateGroupIntroReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", sid=" + sid
                + ", roomId=" + roomId
                + ", appId=" + appId
                + ", intro=" + intro
                + ", clientType=" + clientType
                + "}";
    }
}
