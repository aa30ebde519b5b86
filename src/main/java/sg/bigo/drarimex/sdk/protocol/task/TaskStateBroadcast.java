/*
 * Announces an account's task state as six ints: appId, uid, seqId, timeStamp, taskType and
 * states. It has a fixed size of 24 bytes. marshall() and unmarshall() use the same order. A short
 * buffer is only printed, not thrown.
 */
package sg.bigo.drarimex.sdk.protocol.task;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * 帐号的任务状态
 */
public class TaskStateBroadcast implements Marshallable {

    /**
     * 应用ID
     */
    public int appId;
    /**
     * 用户UID
     */
    public int uid;
    /**
     * 消息序列号
     */
    public int seqId;
    /**
     * 时间戳
     */
    public int timeStamp;
    /**
     * 任务类型
     */
    public int taskType;
    /**
     * 任务状态
     */
    public int states;

    @Override
    public int size() {
        // Six 4-byte ints with no variable-length part, so the size is a constant 24.
        return 6 * 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(timeStamp);
        out.putInt(taskType);
        out.putInt(states);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    	try {
	        appId = in.getInt();
	        uid = in.getInt();
	        seqId = in.getInt();
	        timeStamp = in.getInt();
	        taskType = in.getInt();
	        states = in.getInt();
    	}catch (BufferUnderflowException e) {
    		// Printed and swallowed: the caller sees no error. Fields read before the shortfall
    		// hold new values and the others keep their previous ones.
    		e.printStackTrace();
    	}
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        
        sBuilder.append("appId:").append(appId);
        // The mask shows uid as unsigned 32-bit, e.g. -3 as 4294967293.
        sBuilder.append(", uid:").append(uid & 0xffffffffL);
        sBuilder.append(", seqId:").append(seqId);
        sBuilder.append(", timeStamp:").append(timeStamp);
        sBuilder.append(", taskType:").append(taskType);
        sBuilder.append(", states:").append(states);
        
        return sBuilder.toString();
    }
}
