package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Header of 12 bytes then a collection of MessageGroup, each holding its own SingleMsg collection.
 */
public class MessageBatch implements ProtocolMessage {
    public int senderUid; // 4 bytes
    public byte count;  //1 byte
    public short resCode; // 2 bytes
    public int seq;   // 4 bytes
    public byte serviceType; // 1 byte
    public Vector<MessageGroup> groups = new Vector<MessageGroup>();

    @Override
    public int size() {
        // uid + count + resCode + seq + serviceType + messages长度
        return 4 + 1 + 2 + 4 + 1 + ProtoCodec.calcCollectionSize(groups);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(senderUid);
        // count is written as given and is not derived from groups.size(); nothing here keeps
        // the two in sync.
        out.put(count);
        out.putShort(resCode);
        out.putInt(seq);
        out.put(serviceType);
        ProtoCodec.marshallCollection(out, groups, MessageGroup.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            senderUid = in.getInt();
            count = in.get();
            resCode = in.getShort();
            seq = in.getInt();
            serviceType = in.get();
            // Decoded groups are appended to the existing vector.
            ProtoCodec.unmarshallCollection(in, groups, MessageGroup.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Unlike the other groups, this uid is printed signed, so large uids appear negative.
        sb.append("uid=").append(senderUid);
        sb.append(", count=").append(count);
        sb.append(", resCode=").append(resCode);
        sb.append(", seq=").append(seq);
        sb.append(", serviceType=").append(serviceType);
        sb.append(", groups.size=").append(groups.size());

        return sb.toString();
    }
}
