/*
 * Carries a reply made of four int header fields followed by a string-to-string map, and converts
 * it to and from a ByteBuffer. size() gives the byte count that marshall() writes, marshall()
 * writes the fields in a fixed order, and unmarshall() reads them back in that same order. The
 * three methods must therefore change together. A buffer too short to read surfaces as
 * InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.task;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ExtraDataResponse implements Marshallable {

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
     * 结果
     */
    public int result;
    /**
     * 扩展数据
     */
    public Map<String, String> extraData = new HashMap<String, String>();

    @Override
    public int size() {
        // Four ints at 4 bytes each give 16 bytes, plus whatever ProtoUtil counts for the map; a
        // field added to marshall without updating this count leaves the size wrong.
        return 4 * 4 + ProtoUtil.sizeOf(extraData);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(result);
        ProtoUtil.marshallMap(out, extraData, String.class);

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
	        // The two String.class arguments give the key type and the value type of the map
	        // entries.
	        ProtoUtil.unmarshallMap(in, extraData, String.class, String.class);
    	}catch (BufferUnderflowException e) {
    		// Wrapping means callers only need to handle InvalidProtocolData, not the buffer's own
    		// underflow exception.
    		throw new InvalidProtocolData(e);
    	}
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        
        sBuilder.append("appid:").append(appId);
        // Masking widens uid to a long and prints it as unsigned 32-bit, so a uid of -1 shows as
        // 4294967295.
        sBuilder.append(", uid:").append(uid & 0xffffffffL);
        sBuilder.append(", seqid:").append(seqId);
        sBuilder.append(", result:").append(result);
        sBuilder.append(", mExtraData.size:").append(extraData.size());
        
        return sBuilder.toString();
    }
}
