/*
 * Describes a group from the decoding side only: unmarshall fills the fields from a buffer, while
 * size and marshall throw UnsupportedOperationException. Fixed-width ints and a long are
 * interleaved with two ProtoUtil-encoded strings and a trailing string-to-string map. The record
 * therefore has no fixed length, and the offset of each field depends on the strings decoded
 * before it.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupDetailInfo implements Marshallable {
	public long 				gid = 0;		//group id
	public String				groupName = null;	//group nick name
	public int 					count = 0;		//current user number
	public String 				extension = null;	//extension info
	public int					groupAttr = 0;	//group attribute
	public int 					publicId = 0;	//公开群id
	public int 					userCountLimit = 0;	//群人数限制
	public int 					verifyOption = 0;	//入群验证方式
	public  Map<String, String>	reserver = new HashMap<String, String>(); //reservered

	@Override
	public int size() {
		throw new UnsupportedOperationException();		
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			gid = buf.getLong();
			groupName = ProtoUtil.unmarshallString(buf);
			count = buf.getInt();
			extension = ProtoUtil.unmarshallString(buf);
			groupAttr = buf.getInt();
			publicId = buf.getInt();
			userCountLimit = buf.getInt();
			verifyOption = buf.getInt();
			// The map is the last thing this method reads, so any bytes after it are left in the
			// buffer.
			ProtoUtil.unmarshallMap(buf, reserver, String.class, String.class);
		} catch (BufferUnderflowException e) {
			// Only BufferUnderflowException is converted, and fields decoded before the underflow
			// keep their new values.
			throw new InvalidProtocolData(e);
		}		
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("gid:"+gid);
		builder.append(", groupName:"+groupName);
		builder.append(", count:"+count);
		builder.append(", extension:"+extension);
		builder.append(", groupAttr:"+groupAttr);
		builder.append(", publicId:"+publicId);
		builder.append(", userCountLimit:"+userCountLimit);
		builder.append(", verifyOption:"+verifyOption);
		builder.append(", reserver:").append(reserver);
		return builder.toString();
	}
	
}
