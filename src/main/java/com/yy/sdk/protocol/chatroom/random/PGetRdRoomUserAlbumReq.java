package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for a user's random room album (uri 742685).
 */
public class PGetRdRoomUserAlbumReq implements ProtocolMessage {
    public int uid;
    public int seqId;

    @Override
    public int size() {
        // 8 bytes: uid 4 and seqId 4.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // ByteBuffer writes in its current byte order, so the caller sets that order to match the
        // peer.
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid prints as an unsigned 32-bit value, so -1 shows as 4294967295.
        return "PGetRdRoomUserAlbumReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + "}";
    }
}
