/*
 * Notifies a task's status as three ints, a long task ID and an int status, 24 bytes in all.
 * marshall() and unmarshall() share the order appId, uid, seqId, taskId, status. A short buffer is
 * only printed, not thrown.
 */
package sg.bigo.drarimex.sdk.protocol.task;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class TaskStatusNotify implements Marshallable {

    /**
     * 应用ID
     */
    public int appId;
    /**
     * 用户UID
     */
    public int uid;
    /**
     * 序列号
     */
    public int seqId;
    /**
     * 任务ID
     */
    public long taskId;
    /**
     * 任务状态
     */
    public int status;

    @Override
    public int size() {
        // 4 * 4 counts the four ints and 8 counts the long taskId, giving 24 bytes.
        return 4 * 4 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        // The long sits between seqId and status; unmarshall reads it with getLong at the same
        // spot.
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
    	}catch (BufferUnderflowException e) {
    		// The exception is printed and not rethrown, so fields after the shortfall keep their
    		// previous values and the caller sees no error.
    		e.printStackTrace();
    	}
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        
        sBuilder.append("appid:").append(appId);
        // The mask prints uid unsigned, e.g. -1 as 4294967295.
        sBuilder.append(", uid:").append(uid & 0xffffffffL);
        sBuilder.append(", taskid:").append(taskId);
        sBuilder.append(", seqid:").append(seqId);
        sBuilder.append(", taskid:").append(taskId);
        sBuilder.append(", status:").append(status);
        
        return sBuilder.toString();
    }
}
