package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Admin operation result. gid here is a 4-byte int.
 */
public class PCS_ApplyJoinGroupVerifyOpinionAck implements ProtocolMessage {
    public int gid;
    public int opType;
    public int result;
    public String reason;
    public int role;
    public int seqId;
    public long timeStamp;
    public int uid;
    public int flagU;

    /**
     * Total is 36 plus the reason string. For example, if stringSize(reason) is 10, the size is
     * 46.
     */
    @Override
    public int size() {
        // Example: four ints (16) + long (8) + flagU and role (8) = 32, then reason and 4 for
        // result.
        return ((32 + ProtoCodec.stringSize(this.reason)) + 4);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putInt(this.gid);
        out.putInt(this.opType);
        out.putLong(this.timeStamp);
        // flagU and role come after timeStamp and before the reason string. unmarshall reads the
        // same order.
        out.putInt(this.flagU);
        out.putInt(this.role);
        // reason has variable length, so result's offset depends on the encoded reason and cannot
        // be read without parsing it.
        ProtoCodec.marshallString(out, this.reason);
        out.putInt(this.result);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Short input is rethrown as InvalidProtocolData.
        try {
            this.seqId = in.getInt();
            this.uid = in.getInt();
            // gid is read as an int. Making it a long shifts every later field by 4 and changes
            // the 32 in size.
            this.gid = in.getInt();
            this.opType = in.getInt();
            this.timeStamp = in.getLong();
            this.flagU = in.getInt();
            this.role = in.getInt();
            this.reason = ProtoCodec.unmarshallString(in);
            this.result = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
