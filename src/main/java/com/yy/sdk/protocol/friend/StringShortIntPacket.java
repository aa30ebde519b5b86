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
    public String name;
    public int buddyUid;
    public int tag;
    public short flag;

    public StringShortIntPacket(){}

    @Override
    public int size() {
    	// 4*5 + 2 = 22 fixed bytes, plus the encoded name.
    	return 22 + ProtoCodec.calcMarshallSize(name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        // The name sits between the fixed fields, so buddyUid's offset depends on the string's
        // encoded length.
        ProtoCodec.marshall(out, name);
        out.putInt(buddyUid);
        out.putInt(tag);
        out.putShort(flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
        	seqId = in.getInt();
            uid = in.getInt();
            name = ProtoCodec.unMarshallString(in);
            buddyUid = in.getInt();
            tag = in.getInt();
            flag = in.getShort();
        }
        catch (final BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
