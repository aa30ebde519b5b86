package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Replaces a photo of the user's random room album (uri 744221).
 */
public class PUpdateRdRoomUserAlbumReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public int photoId;
    public String photoUrl;

    @Override
    public int size() {
        // 12 fixed bytes for uid, seqId and photoId at 4 each, plus what ProtoCodec counts for
        // photoUrl.
        return 12 + ProtoCodec.calcMarshallSize(photoUrl);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(photoId);
        // photoUrl is written last, after the fixed ints, so those stay at offsets 0, 4 and 8.
        ProtoCodec.marshall(out, photoUrl);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            photoId = in.getInt();
            // photoUrl is read with unMarshallShortString, the same reader used for group names
            // and topics.
            photoUrl = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PUpdateRdRoomUserAlbumReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", photoId=" + photoId
                + ", photoUrl=" + photoUrl
                + "}";
    }
}
