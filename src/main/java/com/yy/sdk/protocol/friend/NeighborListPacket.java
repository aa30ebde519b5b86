/*
 * Wraps a fixed header of appId, seqId and uid, then a name string and a list of NeighborInfo
 * entries, both encoded through ProtoCodec after the header; size, marshall and unmarshall all
 * walk the same order.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class NeighborListPacket implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int uid;

    public String name;
    public ArrayList<NeighborInfo> neighbors;

    /**
     * The list is created here so size, marshall and unmarshall can use it without a null check;
     * unmarshall passes this same list to ProtoCodec to be filled.
     */
    public NeighborListPacket() {
        neighbors = new ArrayList<>();
    }

    @Override
    public int size() {
    	// The header is 3 ints = 12 bytes; the string and list sizes are added as ProtoCodec
    	// reports them.
    	return 12 + ProtoCodec.calcMarshallSize(name) + ProtoCodec.calcMarshallSize(neighbors);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        ProtoCodec.marshall(out, name);
        ProtoCodec.marshall(out, neighbors, NeighborInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
        	seqId = in.getInt();
            uid = in.getInt();
            name = ProtoCodec.unMarshallString(in);
            ProtoCodec.unMarshall(in, neighbors, NeighborInfo.class);
        }
        catch (final BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
