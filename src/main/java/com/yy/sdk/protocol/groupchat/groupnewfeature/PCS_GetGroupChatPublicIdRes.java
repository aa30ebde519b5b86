package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Notice with two strings between the fixed fields.
 */
public class PCS_GetGroupChatPublicIdRes implements ProtocolMessage {
    public String content;
    public long gid;
    public int seqId;
    public int status;
    public String title;
    public int type;

    /**
     * For example, with stringSize(title) 5 and stringSize(content) 7, the size is 5 + 16 + 7 + 4
     * = 32.
     */
    @Override
    public int size() {
        // Example: seqId 4 + gid 8 + type 4 = 16 ahead of the strings, then 4 for status.
        return ((((ProtoCodec.stringSize(this.title) + 16) + ProtoCodec.stringSize(this.content))
                + 4));
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Order is seqId, gid, type, title, content, status. It must match unmarshall exactly.
        out.putInt(this.seqId);
        out.putLong(this.gid);
        out.putInt(this.type);
        // title and content are both strings, so swapping them here or in unmarshall would decode
        // quietly with the values exchanged.
        ProtoCodec.marshallString(out, this.title);
        ProtoCodec.marshallString(out, this.content);
        out.putInt(this.status);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A truncated buffer is reported as InvalidProtocolData.
        try {
            this.seqId = in.getInt();
            this.gid = in.getLong();
            this.type = in.getInt();
            this.title = ProtoCodec.unmarshallString(in);
            this.content = ProtoCodec.unmarshallString(in);
            // status follows both strings, so its offset depends on their encoded lengths.
            this.status = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
