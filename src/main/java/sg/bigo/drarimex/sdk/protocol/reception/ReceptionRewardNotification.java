/*
 * Decodes an inbound reward notice of uid, a type id, a count and a message string, read in that
 * order. size and marshall throw, so this type is only ever read, not written.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ReceptionRewardNotification implements Marshallable {

	public int uid;
	public int vmTypeId;
	public int vmCount;
	public String rewardMsg;
	
	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		uid = in.getInt();
		vmTypeId = in.getInt();
		vmCount = in.getInt();
		rewardMsg = ProtoUtil.readString(in);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ReceptionRewardNotification uid=").append(uid & 0xFFFFFFFFL)
			.append(", vm_typeid=").append(vmTypeId)
			.append(", vm_count=").append(vmCount)
			.append(", reward_msg=").append((rewardMsg == null) ? "null" : rewardMsg);
		return sb.toString();
	}
	
}
