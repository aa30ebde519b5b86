package com.yy.sdk.protocol.task;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's tasks (uri 534045).
 */
public class GetWeihuiTaskRes implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public int resCode;
    public List<TaskInfo> taskInfos = new ArrayList<>();

    @Override
    public int size() {
        // 16 covers the four ints before the list. The task list adds its own size.
        return 16 + ProtoCodec.calcMarshallSize(taskInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The list comes last, after resCode. unmarshall follows this order, and any short read
        // becomes InvalidProtocolData.
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoCodec.marshall(out, taskInfos, TaskInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            resCode = in.getInt();
            ProtoCodec.unMarshall(in, taskInfos, TaskInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetWeihuiTaskRes{"
                + "appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", resCode=" + resCode
                + ", taskInfos=" + taskInfos
                + "}";
    }
}
