/*
 * Decodes the server's reply to a group-creation request from a ByteBuffer. Four ints and the
 * notFriends list are required. Each later field is read only when enough bytes remain for it, so
 * a shorter packet leaves those fields at their defaults. Any underflow during the reads is
 * rethrown as InvalidProtocolData. Encoding is not supported, and toString renders the decoded
 * fields for logging.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Decode-only create result. Everything after notFriends is optional and is read only while
 * enough bytes remain.
 */
public class GroupCreateRes implements Marshallable {

	public int appId;
	public int seqId;
	public int sid;
	public int timestamp;
	public Vector<GroupMemberInfo> notFriends;// 未被邀请入群的ID
	public Vector<GroupMemberInfo> blacks;// 被加入黑名单的ID
    public int resCode;// 操作返回状态
    public int numberLimit;//群内满员人数

    public String groupName;//群名
    public byte source;
    public long roomId;//语音房间id
    public int sender;
    public int groupAttr;
    public long parentId;

	public GroupCreateRes() {
		notFriends = new Vector<GroupMemberInfo>();
		blacks = new Vector<GroupMemberInfo>();
        // Set to -1 so a reply without the numberLimit field still reads as -1 after unmarshall.
        numberLimit = -1;//默认没有限制
	}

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
			appId = buf.getInt();
			seqId = buf.getInt();
			sid = buf.getInt();
			timestamp = buf.getInt();
			ProtoUtil.unMarshall(buf, notFriends, GroupMemberInfo.class);

            // the remaining fields are optional in older packets
            if (buf.remaining()>= 2){
                // blacks is read only when at least 2 bytes are left; otherwise it stays the empty
                // Vector from the constructor.
                ProtoUtil.unMarshall(buf, blacks, GroupMemberInfo.class);
            }
            if (buf.remaining() >= 4){
                resCode = buf.getInt();
            }
            if (buf.remaining() >= 4){
                numberLimit = buf.getInt();
            }
            if (buf.remaining() >= 2) {
                groupName = ProtoUtil.unMarshallShortString(buf);
            }
            // The 13-byte gate is 1 (source) + 8 (roomId) + 4 (sender), so these three are read
            // together or not at all; with 12 bytes left, all three are skipped.
            if (buf.remaining() >= 13) {
                source = buf.get();
                roomId = buf.getLong();
                sender = buf.getInt();
            }

            if (buf.remaining() >= 4) {
                groupAttr = buf.getInt();
            }

            if (buf.remaining() >= 8) {
                parentId = buf.getLong();
            }
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}

	}
	

	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		// seqId, sid and timestamp are masked to a long so they print unsigned (for example, -1
		// prints as 4294967295), while appId is printed signed.
		sb.append(" appId = " + appId 
				+ " seqId = " + (seqId & 0xFFFFFFFFL)
				+ " sid = " + (sid & 0xFFFFFFFFL)
				+ " timestamp = " + (timestamp & 0xFFFFFFFFL));
		
		// The list labels appear only for non-empty lists, and each entry is followed by " : ".
		if (notFriends != null && !notFriends.isEmpty()) {
			sb.append(" notFriends = ");
			for (GroupMemberInfo info : notFriends) {
				sb.append(info.toString() + " : ");
			}
		}
		
		if (blacks != null && !blacks.isEmpty()) {
			sb.append(" blacks = ");
			for (GroupMemberInfo info : blacks) {
				sb.append(info.toString() + " : ");
			}
		}

        sb.append(", resCode:").append(resCode);
        sb.append(", numberLimit:").append(numberLimit);
        sb.append(", groupName:").append(groupName);
        sb.append(", source:").append(source);
        sb.append(", roomId:").append(roomId);
        sb.append(", sender:").append(sender);
        sb.append(", groupAttr:").append(groupAttr);
        sb.append(", parentId:").append(parentId);

		return sb.toString();
	}

}
