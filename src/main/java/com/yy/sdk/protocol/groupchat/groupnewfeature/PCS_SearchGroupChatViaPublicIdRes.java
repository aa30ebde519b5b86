package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Member entry. gid here is a 4-byte int, unlike the long gid in other records.
 */
public class PCS_SearchGroupChatViaPublicIdRes implements ProtocolMessage {
    public String account;
    public int extra;
    public int gid;
    public long joinTime;
    /**
     * level is a signed 16-bit short, so its range is -32768 to 32767.
     */
    public short level;
    public String nickName;
    public int seqId;
    public int uid;

    /**
     * For example, with stringSize(account) 6 and stringSize(nickName) 8, the size is 6 + 20 + 8 +
     * 2 + 4 = 40.
     */
    @Override
    public int size() {
        // Example: 4 + 4 + 4 (int gid) + 8 = 20, then the strings, 2 for the short level and 4 for
        // extra.
        return (((ProtoCodec.stringSize(this.account) + 20) + ProtoCodec.stringSize(this.nickName)) + 2
                + 4);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        // gid takes 4 bytes here, so joinTime starts at offset 12.
        out.putInt(this.gid);
        out.putLong(this.joinTime);
        ProtoCodec.marshallString(out, this.account);
        ProtoCodec.marshallString(out, this.nickName);
        // level is written as a 2-byte short. Changing its type shifts every later byte.
        out.putShort(this.level);
        out.putInt(this.extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Truncation becomes InvalidProtocolData.
        try {
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.gid = in.getInt();
            this.joinTime = in.getLong();
            this.account = ProtoCodec.unmarshallString(in);
            this.nickName = ProtoCodec.unmarshallString(in);
            // level and extra follow both strings, so their offsets depend on the string lengths.
            this.level = in.getShort();
            this.extra = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
