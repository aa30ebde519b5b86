package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Adds a photo to the user's random room album (uri 743197).
 */
public class PAddRdRoomUserAlbumReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public String photoUrl;

    @Override
    public int size() {
        // uid and seqId take 8 bytes, plus the encoded length of photoUrl.
        return 8 + ProtoCodec.calcMarshallSize(photoUrl);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        // photoUrl is the last field, so its length alone makes the total size vary.
        ProtoCodec.marshall(out, photoUrl);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            // A truncated string ends in InvalidProtocolData, leaving uid and seqId already set.
            photoUrl = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PAddRdRoomUserAlbumReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", photoUrl=" + photoUrl
                + "}";
    }
}
