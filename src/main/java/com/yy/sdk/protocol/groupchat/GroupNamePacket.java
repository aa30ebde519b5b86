/*
 * Encodes and decodes a group name message using one wire order in both directions: tcpAppId,
 * mediaAppId, seqId, a 2-byte flags, count, the name in ProtoCodec string form, then extra. seqId
 * is declared first but travels third.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupNamePacket implements ProtocolMessage {

    public int seqId;
    public int tcpAppId;
    public int mediaAppId;
    public short flags;
    public int count;
    public String groupName;
    public int extra;

    @Override
    public int size() {
        // 18 is the three leading ints plus the 2-byte flags plus the 4-byte count (12 + 2 + 4).
        // The trailing 4 is extra, and the name's encoded length sits between them.
        return 18 + ProtoCodec.sizeOf(groupName) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(tcpAppId);
        out.putInt(mediaAppId);
        out.putInt(seqId);

        out.putShort(flags);
        out.putInt(count);
        ProtoCodec.putString(out, groupName);
        out.putInt(extra);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            tcpAppId = in.getInt();
            mediaAppId = in.getInt();
            seqId = in.getInt();
            flags = in.getShort();
            count = in.getInt();
            groupName = ProtoCodec.getString(in);
            extra = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
