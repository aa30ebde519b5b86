/*
 * Holds the outcome of a task: three int header fields, a long task ID, an int result code and a
 * list of phone number strings. It converts these to and from a ByteBuffer. size(), marshall() and
 * unmarshall() share one field order: appId, uid, seqId, taskId, result, list. A short buffer is
 * reported as InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.task;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class InvalidPhonesResult implements Marshallable {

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
     * 结果
     */
    public int result;
    /**
     * 无效的电话号码列表
     */
    public List<String> invalidPhones = new ArrayList<String>();

    @Override
    public int size() {
        // 6 * 4 = 24 bytes covers three ints (12), the 8-byte taskId and the result int (4),
        // before the list's own size from ProtoUtil.
        return 6 * 4 + ProtoUtil.sizeOf(invalidPhones);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        // taskId is the only 8-byte field and sits between seqId and result; unmarshall reads it
        // with getLong at the same position, so moving it in one method shifts every later field
        // in the other.
        out.putLong(taskId);
        out.putInt(result);
        ProtoUtil.marshallList(out, invalidPhones, String.class);

        return out;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    	try {
	        appId = in.getInt();
	        uid = in.getInt();
	        seqId = in.getInt();
	        taskId = in.getLong();
	        result = in.getInt();
	        ProtoUtil.unmarshallList(in, invalidPhones, String.class);
    	} catch (BufferUnderflowException e) {
    		// Turns running out of bytes into the protocol's own exception type, so callers see
    		// one failure kind.
    		throw new InvalidProtocolData(e);
    	}
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        
        sBuilder.append("appid:").append(appId);
        // Printed unsigned via the mask, so a negative uid such as -2 shows as 4294967294.
        sBuilder.append(", uid:").append(uid & 0xffffffffL);
        sBuilder.append(", seqid:").append(seqId);
        sBuilder.append(", taskid:").append(taskId);
        sBuilder.append(", result:").append(result);
        sBuilder.append(", invalidPhons.size = ").append(invalidPhones.size());
        
        return sBuilder.toString();
    }

}
