/*
 * Carries a reply of four int header fields followed by a list of TaskInfo records, and converts
 * it to and from a ByteBuffer. size(), marshall() and unmarshall() share one field order, with the
 * list last. A short buffer becomes InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.task;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class TaskListResponse implements Marshallable {

    /**
     * 应用ID
     */
    public int appId;
    /**
     * 用户UID
     */
    public int uid;
    /**
     * 序列ID
     */
    public int seqId;
    /**
     * 结果
     */
    public int result;
    /**
     * 任务列表
     */
    public List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();

    @Override
    public int size() {
        // 16 bytes for the four ints, plus ProtoUtil's count for the TaskInfo list.
        return 4 * 4 + ProtoUtil.sizeOf(taskInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(result);
        // The class argument names the element type. It must match the list's type parameter, and
        // unmarshall passes the same class.
        ProtoUtil.marshallList(out, taskInfos, TaskInfo.class);

        return out;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    	try {
	        appId = in.getInt();
	        uid = in.getInt();
	        seqId = in.getInt();
	        result = in.getInt();
	        ProtoUtil.unmarshallList(in, taskInfos, TaskInfo.class);
    	}catch (BufferUnderflowException e) {
    		// Wrapping gives callers a single exception type when the buffer runs out.
    		throw new InvalidProtocolData(e);
    	}
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        
        sBuilder.append("appid:").append(appId);
        // The mask prints uid unsigned, e.g. -1 as 4294967295.
        sBuilder.append(", uid:").append(uid & 0xffffffffL);
        sBuilder.append(", seqid:").append(seqId);
        sBuilder.append(", result:").append(result);
        sBuilder.append(", mTaskInfo.size:").append(taskInfos.size());
        
        return sBuilder.toString();
    }

}
