package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's random room album (uri 742941).
 */
public class PGetRdRoomUserAlbumRes implements ProtocolMessage {
    public int seqId;
    public int uid;
    public int opRes;
    public List<PhotoInfo> photos = new ArrayList<>();

    @Override
    public int size() {
        // 12 bytes for seqId, uid and opRes, plus what ProtoCodec counts for the photo list. Each
        // PhotoInfo's size must agree with what it marshalls.
        return 12 + ProtoCodec.calcMarshallSize(photos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(opRes);
        // The list goes last, after the three fixed ints, so those stay at offsets 0, 4 and 8.
        ProtoCodec.marshall(out, photos, PhotoInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            opRes = in.getInt();
            ProtoCodec.unMarshall(in, photos, PhotoInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PGetRdRoomUserAlbumRes{"
                + "seqId=" + seqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", opRes=" + opRes
                + ", photos=" + photos
                + "}";
    }
}
