package com.yy.sdk.protocol.task;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Sets the status of a task (uri 534813).
 */
public class UpdateWeihuiTaskReq implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public long taskId;
    public int status;

    @Override
    public int size() {
        // 24 = three ints (12) + taskId long (8) + status int (4).
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        // taskId is an 8-byte long between ints. marshall, unmarshall and size must keep it at
        // this place and width.
        out.putLong(taskId);
        out.putInt(status);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            taskId = in.getLong();
            status = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateWeihuiTaskReq{"
                + "appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", taskId=" + taskId
                + ", status=" + status
                + "}";
    }
}
