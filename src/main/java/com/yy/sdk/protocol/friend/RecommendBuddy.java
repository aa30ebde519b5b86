package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A friend the server recommends (uri 520221): who, under which name, why (type and info), how
 * strongly, and what to say.
 */
public class RecommendBuddy implements ProtocolMessage {
    public int seqId;
    public int peerUid;
    public String nickName;
    public byte recomType;
    public String recomInfo;
    public int weight;
    public String prompt;
    public String extraInfo;

    @Override
    public int size() {
        // The fixed 13 bytes are seqId, peerUid and weight (4 each) plus the 1-byte recomType. The
        // four strings add their own encoded sizes.
        return 13
                + ProtoCodec.calcMarshallSize(nickName)
                + ProtoCodec.calcMarshallSize(recomInfo)
                + ProtoCodec.calcMarshallSize(prompt)
                + ProtoCodec.calcMarshallSize(extraInfo);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(peerUid);
        ProtoCodec.marshall(out, nickName);
        // recomType sits between nickName and recomInfo on the wire, and weight sits between
        // recomInfo and prompt. Every offset after the first string depends on that string's
        // length.
        out.put(recomType);
        ProtoCodec.marshall(out, recomInfo);
        out.putInt(weight);
        ProtoCodec.marshall(out, prompt);
        ProtoCodec.marshall(out, extraInfo);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            peerUid = in.getInt();
            // A failure in any string read or fixed read surfaces as InvalidProtocolData only when
            // it is a BufferUnderflowException. Fields read before the failure are already
            // overwritten.
            nickName = ProtoCodec.unMarshallShortString(in);
            recomType = in.get();
            recomInfo = ProtoCodec.unMarshallShortString(in);
            weight = in.getInt();
            prompt = ProtoCodec.unMarshallShortString(in);
            extraInfo = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RecommendBuddy{"
                + "seqId=" + seqId
                + ", peerUid=" + (peerUid & 0xFFFFFFFFL)
                + ", nickName=" + nickName
                + ", recomType=" + recomType
                + ", recomInfo=" + recomInfo
                + ", weight=" + weight
                + ", prompt=" + prompt
                + ", extraInfo=" + extraInfo
                + "}";
    }
}
