package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed 20 bytes: two ints, a long, then the flag int.
 */
public class PCS_SetGroupChatPermissionOptRes implements ProtocolMessage {
    public int flag;
    public int seqId;
    public long timeStamp;
    public int uid;

    @Override
    public int size() {
        // 4 (seqId) + 4 (uid) + 8 (timeStamp) + 4 (flag). This must change whenever a put is added
        // or removed.
        return 0 + 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The flag comes last, after the long. A reader expecting four ints first would misread
        // timeStamp.
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putLong(this.timeStamp);
        out.putInt(this.flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The long sits between the ints. Reads follow marshall order, and underflow is not
        // wrapped.
        this.seqId = in.getInt();
        this.uid = in.getInt();
        this.timeStamp = in.getLong();
        this.flag = in.getInt();
    }
}
