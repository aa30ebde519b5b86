package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

/**
 * Fixed 20-byte record. Example: three ints (12) + one long (8).
 */
public class PSS_ApplyJoinGroupVerifyResultNotifyAck implements ProtocolMessage {
    public int adminId;
    public int opType;
    public long timeStamp;
    public int uid;

    @Override
    public int size() {
        // 4 (uid) + 4 (adminId) + 4 (opType) + 8 (timeStamp) = 20.
        return 0 + 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The order is uid, adminId, opType, timeStamp. unmarshall reads back in the same order.
        out.putInt(this.uid);
        out.putInt(this.adminId);
        out.putInt(this.opType);
        out.putLong(this.timeStamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Underflow is not wrapped here and reaches the caller unchanged.
        this.uid = in.getInt();
        this.adminId = in.getInt();
        this.opType = in.getInt();
        this.timeStamp = in.getLong();
    }
}
