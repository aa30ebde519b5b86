package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The friends the user has in common with another user (uri 537117).
 */
public class CommonBuddyListRes implements ProtocolMessage {
    public int seqId;
    public int uid;
    public byte result;
    public List<Integer> commonBuddies = new ArrayList<>();

    @Override
    public int size() {
        // seqId and uid take 4 bytes each, and the 1-byte result makes 9, followed by the list.
        return 9 + ProtoCodec.calcMarshallSize(commonBuddies);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.put(result);
        ProtoCodec.marshall(out, commonBuddies, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            result = in.get();
            // The list comes last, so a short buffer here throws InvalidProtocolData with seqId,
            // uid and result already set.
            ProtoCodec.unMarshall(in, commonBuddies, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CommonBuddyListRes{"
                + "seqId=" + seqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", result=" + result
                + ", commonBuddies=" + commonBuddies
                + "}";
    }
}
