/*
 * Encodes and decodes a group state reply: groupId first, then seqId, resCode and appId, then a
 * map from Integer keys to Short values. marshall and unmarshall use the same order, and size()
 * counts the same fields, so all three must change together.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class GroupMemberStatePacket implements ProtocolMessage {
    public int seqId;
    public int resCode;
    public HashMap<Integer, Short> members = new HashMap<>();
    public int appId;
    public long groupId;

    @Override
    public int size() {
        // 20 fixed bytes: 8 (groupId) + 4 each for seqId, resCode and appId; the map adds its own
        // encoded size.
        return (ProtoHelper.calcMarshallSize(this.members) + 20);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.groupId);
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        out.putInt(this.appId);
        // Writing passes only the value class, while reading passes both the key and the value
        // classes.
        ProtoHelper.marshall(out, this.members, Short.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.groupId = in.getLong();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.appId = in.getInt();
            // A short read anywhere above is rethrown as InvalidProtocolData; values already
            // assigned are kept.
            ProtoHelper.unMarshall(in, this.members, Integer.class, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
