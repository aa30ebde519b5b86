/*
 * Carries appId, uid and seqId as fixed ints, followed by a phone string whose encoding and length
 * come from ProtoCodec, so size varies with the string.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class NameIntPacket implements ProtocolMessage {
    public String phone;
    public int appId;
    public int uid;
    public int seqId;
    public NameIntPacket(){}

    @Override
    public int size() {
    	// Three ints give 12 bytes, plus the ProtoCodec-encoded phone.
    	return 12 + ProtoCodec.calcMarshallSize(phone);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is appId, uid, seqId, phone, which is not the field declaration order;
        // unmarshall must read in exactly this order.
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        // The phone goes after the three ints; unmarshall reads it in the same position.
        ProtoCodec.marshall(out, phone);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
        	uid = in.getInt();
            seqId = in.getInt();
        	// The string is read last; if it underflows, the three ints have already been
        	// replaced.
        	phone = ProtoCodec.unMarshallString(in);
        }
        catch (final BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
