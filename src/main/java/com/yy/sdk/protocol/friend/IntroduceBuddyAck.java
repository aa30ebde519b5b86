package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The server's receipt of an introduction, with the introduced buddy's name (uri 536093).
 */
public class IntroduceBuddyAck implements ProtocolMessage {
    public int buddyUid;
    public int seqId;
    public byte result;
    public String buddyName;

    @Override
    public int size() {
        // buddyUid and seqId (4 each) and result (1) make 9, and the name adds its encoded length.
        return 9 + ProtoCodec.calcMarshallSize(buddyName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(buddyUid);
        out.putInt(seqId);
        out.put(result);
        ProtoCodec.marshall(out, buddyName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            buddyUid = in.getInt();
            seqId = in.getInt();
            result = in.get();
            // buddyName comes last, so a short buffer here fails after the fixed fields are
            // already set.
            buddyName = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IntroduceBuddyAck{"
                + "buddyUid=" + (buddyUid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", result=" + result
                + ", buddyName=" + buddyName
                + "}";
    }
}
