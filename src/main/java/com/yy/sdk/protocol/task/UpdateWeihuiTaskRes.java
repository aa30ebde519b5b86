package com.yy.sdk.protocol.task;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The tasks' statuses after an update (uri 535069).
 */
public class UpdateWeihuiTaskRes implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public int resCode;
    public Map<String, String> taskStatus = new HashMap<>();

    @Override
    public int size() {
        // 16 covers the four ints. The string map adds its own size.
        return 16 + ProtoCodec.calcMarshallSize(taskStatus);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // unmarshall reads the same order: four ints, then taskStatus with String keys and String
        // values.
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoCodec.marshall(out, taskStatus, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            resCode = in.getInt();
            ProtoCodec.unMarshall(in, taskStatus, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateWeihuiTaskRes{"
                + "appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", resCode=" + resCode
                + ", taskStatus=" + taskStatus
                + "}";
    }
}
