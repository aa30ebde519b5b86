package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Group detail with counts, two strings and four trailing single-byte flags.
 */
public class PCS_GetGroupInfoPermissionRes implements ProtocolMessage {
    /**
     * Flags are signed bytes, so values above 127 read back as negative.
     */
    public byte flagB;
    public byte flagC;
    public byte flagD;
    public byte flagE;
    public String groupName;
    public long gid;
    public int maxMember;
    public int memberCount;
    public String remark;
    public int seqId;
    public int uid;

    /**
     * For example, with stringSize(groupName) 10 and stringSize(remark) 4, the size is 10 + 24 + 4
     * + 4 = 42.
     */
    @Override
    public int size() {
        // Example: 4 + 4 + 8 + 4 + 4 = 24 fixed bytes before the strings, then 4 one-byte flags.
        return (((ProtoCodec.stringSize(this.groupName) + 24) + ProtoCodec.stringSize(this.remark))
                + 4);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Ints and the long precede the strings. The flag bytes come last, in B, C, D, E order.
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putLong(this.gid);
        // maxMember and memberCount are both ints, so a swap would not be detected when decoding.
        out.putInt(this.maxMember);
        out.putInt(this.memberCount);
        // groupName goes before remark. As both are strings, a swapped order would not fail, it
        // would only exchange the values.
        ProtoCodec.marshallString(out, this.groupName);
        ProtoCodec.marshallString(out, this.remark);
        out.put(this.flagB);
        out.put(this.flagC);
        out.put(this.flagD);
        out.put(this.flagE);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Short input is rethrown as InvalidProtocolData.
        try {
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.gid = in.getLong();
            this.maxMember = in.getInt();
            this.memberCount = in.getInt();
            this.groupName = ProtoCodec.unmarshallString(in);
            this.remark = ProtoCodec.unmarshallString(in);
            // The flags come after the variable strings, so their position depends on the string
            // lengths.
            this.flagB = in.get();
            this.flagC = in.get();
            this.flagD = in.get();
            this.flagE = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
