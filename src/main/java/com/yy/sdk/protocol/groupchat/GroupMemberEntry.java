package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

// 备注信息
public class GroupMemberEntry implements Marshallable {
    /**
     * A member's flags and display name. The field order is also the wire order.
     */
    public int flags;
    public String name;

    @Override
    public int size() {
        // The size is the 4-byte flags plus whatever the codec reports for the encoded name
        // string.
        return 4 + ProtoCodec.sizeOf(name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(flags);
        ProtoCodec.putString(out, name);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            flags = in.getInt();
            // Unlike GroupEntry, a null name from the codec is kept as null here.
            name = ProtoCodec.getString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // flags is masked so that a set top bit prints as a positive number.
        return "flags=" + (flags & 0xFFFFFFFFL) + ", name=" + name;
    }
}
