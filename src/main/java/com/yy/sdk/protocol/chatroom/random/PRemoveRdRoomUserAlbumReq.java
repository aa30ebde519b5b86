package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Removes a photo from the user's random room album (uri 743709).
 */
public class PRemoveRdRoomUserAlbumReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public int photoId;

    @Override
    public int size() {
        // 12 bytes: uid 4, seqId 4 and photoId 4.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The order uid, seqId, photoId must match unmarshall. All three are ints, so a swap is
        // not detected when reading.
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(photoId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            photoId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PRemoveRdRoomUserAlbumReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", photoId=" + photoId
                + "}";
    }
}
