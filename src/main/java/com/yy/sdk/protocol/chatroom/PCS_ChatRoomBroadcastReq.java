package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Broadcasts a JSON message into a chat room under an inner uri, to the mic users or to all (uri
 * 4489).
 */
public class PCS_ChatRoomBroadcastReq implements ProtocolMessage {
    public int iconId;
    public int seqId;
    public long roomId;
    public boolean isMic;
    public int uri;
    public String json;

    @Override
    public int size() {
        // 21 is iconId 4, seqId 4, roomId 8, the isMic byte 1 and uri 4, then the encoded json.
        return 21 + ProtoCodec.calcMarshallSize(json);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(iconId);
        out.putInt(seqId);
        out.putLong(roomId);
        // isMic travels as a single byte, 1 or 0.
        out.put((byte) (isMic ? 1 : 0));
        out.putInt(uri);
        ProtoCodec.marshall(out, json);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            iconId = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
            // Any nonzero byte decodes as true, so a 2 from the wire still reads as true.
            isMic = in.get() != 0;
            uri = in.getInt();
            // json is decoded as a string and is not parsed or checked as JSON here.
            json = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_ChatRoomBroadcastReq{"
                + "iconId=" + iconId
                + ", seqId=" + seqId
                + ", roomId=" + roomId
                + ", isMic=" + isMic
                + ", uri=" + uri
                + ", json=" + json
                + "}";
    }
}
