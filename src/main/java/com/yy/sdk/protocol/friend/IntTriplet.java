/*
 * Serializes three ints as a 12-byte record of appId, seqId and uid, and reads them back in the
 * same order; a short buffer is rethrown as InvalidProtocolData.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class IntTriplet implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int uid;
    public IntTriplet(){}
    
    
    @Override
    public int size() {
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields are set one at a time, so an underflow after the first read leaves the earlier
        // fields already overwritten.
        try {
        		appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
        }
        catch (final BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
