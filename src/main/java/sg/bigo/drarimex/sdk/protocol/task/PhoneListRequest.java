/*
 * Carries three int header fields and a list of phone number strings, and converts them to and
 * from a ByteBuffer. marshall() and unmarshall() use the same order, and size() counts the bytes
 * marshall() writes. unmarshall() reports a short buffer only through a printed stack trace.
 */
package sg.bigo.drarimex.sdk.protocol.task;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class PhoneListRequest implements Marshallable {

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
     * 电话号码列表
     */
    public List<String> phoneList = new ArrayList<String>();

    @Override
    public int size() {
        // Three 4-byte ints give 12 bytes, plus ProtoUtil's count for the list.
        return 3 * 4 + ProtoUtil.sizeOf(phoneList);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        ProtoUtil.marshallList(out, phoneList, String.class);

        return out;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    	try {
	        appId = in.getInt();
	        uid = in.getInt();
	        seqId = in.getInt();
	        ProtoUtil.unmarshallList(in, phoneList, String.class);
    	}catch (BufferUnderflowException e) {
    		// The exception is printed and not rethrown, so the caller gets no error. Fields read
    		// before the shortfall hold new values and the rest keep whatever they held before.
    		e.printStackTrace();
    	}
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        
        sBuilder.append("appid:").append(appId);
        // The mask prints uid as unsigned 32-bit, e.g. -1 as 4294967295.
        sBuilder.append(", uid:").append(uid & 0xffffffffL);
        sBuilder.append(", seqid:").append(seqId);
        sBuilder.append(", mPhoneList.size:").append(phoneList.size());
        
        return sBuilder.toString();
    }
}
