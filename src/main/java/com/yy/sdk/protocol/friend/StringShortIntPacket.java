/*
 * Request with three leading ints (appId, seqId, uid), a ProtoCodec-encoded phone string, then
 * maxCount, minSimilarIndex and a short type. Both directions use the same order, so the trailing
 * fields can be located only after the string has been decoded.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class StringShortIntPacket implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int uid;
    public String phone;
    public int maxCount;
    public int minSimilarIndex;
    public short type;

    public StringShortIntPacket(){}

    @Override
    public int size() {
    	// 4*5 + 2 = 22 fixed bytes, plus the encoded phone.
    	return 22 + ProtoCodec.calcMarshallSize(phone);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        // The phone sits between the fixed fields, so maxCount's offset depends on the string's
        // encoded length.
        ProtoCodec.marshall(out, phone);
        out.putInt(maxCount);
        out.putInt(minSimilarIndex);
        out.putShort(type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
        	seqId = in.getInt();
            uid = in.getInt();
            // The string must be read before maxCount, because its encoded length fixes where the
            // following ints start.
            phone = ProtoCodec.unMarshallString(in);
            maxCount = in.getInt();
            minSimilarIndex = in.getInt();
            // type is the last field; a buffer cut short anywhere leaves the earlier fields
            // updated and throws InvalidProtocolData.
            type = in.getShort();
        }
        catch (final BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
