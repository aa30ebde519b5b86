/*
 * Encode-only query that lists phone numbers as Long values after three ints (uid, appId, seqId);
 * unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class PhoneQueryInfo implements Marshallable 
{
	public int uid;
	public int appId;
	public int seqId;
	public ArrayList<Long > phones = new ArrayList<Long>();

	@Override
	public int size() {
		// 12 bytes for the three ints plus ProtoUtil.sizeOf(phones).
		return 4 + 4 + 4 + ProtoUtil.sizeOf(phones);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(appId);
		out.putInt(seqId);
		ProtoUtil.marshall(out, phones, Long.class);
        return out;
	}

	@Override
	public void unmarshall(ByteBuffer in)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("uid(").append(uid & 0xFFFFFFFFL).append(") ");
		// appId is printed signed while uid and seqId are masked to unsigned; the phone entry
		// shows only the list's count.
		sb.append("appId(").append(appId).append(") ");
		sb.append("seqId(").append(seqId & 0xFFFFFFFFL).append(") ");
		sb.append("phone(").append(phones.size()).append(")");
		return sb.toString();
	}
}
