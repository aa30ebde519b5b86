/*
 * Carries appId, uid and seqId as 12 fixed bytes followed by a ProtoCodec-encoded name string,
 * with the same layout on write and on read.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class StringIntPacket implements ProtocolMessage {
    public String name;
    public int appId;
    public int uid;
    public int seqId;
    public StringIntPacket(){}

    @Override
    public int size() {
    	// 3 ints = 12 bytes plus the name's encoded length, so the total grows with the string.
    	return 12 + ProtoCodec.calcMarshallSize(name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        // The string is written last, after appId, uid and seqId.
        ProtoCodec.marshall(out, name);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
        	uid = in.getInt();
            seqId = in.getInt();
        	// name is read last; a truncated string leaves the three ints already overwritten.
        	name = ProtoCodec.unMarshallString(in);
        }
        catch (final BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
