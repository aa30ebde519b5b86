/*
 * Encodes a group invitation request as three ints, the invitee list, the group name, a short
 * attribute, the not-invite list, a type byte, an optional 8-byte message id, the extension string
 * and a parent id. size() mirrors marshall field by field, and both branch on inviteType, so a
 * change to one needs the same change in the other. Decoding is not supported.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupInviteReq implements Marshallable {
	public int appId;
	public int seqId;
	public int inviter;
	public List<GroupMemberInfo> vecInvites;// 好友列表
	public String groupName;
	public short groupAttr; // 群属性
	public String extension;//预留字段,服务器会转发的字段
	public long parentId;
	public byte inviteType;//标记当前邀请的类型
	public long webMsgId; //邀请的webapi消息id
	

	private ArrayList<Integer> notInviteList;

	public GroupInviteReq() {
		vecInvites = new ArrayList<GroupMemberInfo>();
		notInviteList = new ArrayList<Integer>();
	}

	@Override
	public int size() {
        // type 1 carries an extra 8-byte message id
        if (inviteType == 1) {
            // 12 covers appId, seqId and inviter, 2 covers groupAttr, 9 is the type byte plus
            // webMsgId, and the final 8 is parentId; for type 1 this comes to 8 bytes more than
            // the other branch.
            return 12 + ProtoUtil.calcMarshallSize(vecInvites) + ProtoUtil.calcMarshallSize(groupName) + 2
                    + ProtoUtil.calcMarshallSize(notInviteList)
                    + 9
                    + ProtoUtil.calcMarshallSize(extension)
                    + 8;
        }
		return 12 + ProtoUtil.calcMarshallSize(vecInvites) + ProtoUtil.calcMarshallSize(groupName) + 2
					+ ProtoUtil.calcMarshallSize(notInviteList) + 1 
					+ ProtoUtil.calcMarshallSize(extension)
                    + 8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(appId);
		buf.putInt(seqId);
		buf.putInt(inviter);
		ProtoUtil.marshall(buf, vecInvites, GroupMemberInfo.class);
		ProtoUtil.marshall(buf, groupName);
        buf.putShort(groupAttr);
        ProtoUtil.marshall(buf, notInviteList, Integer.class);
		buf.put(inviteType);
        // webMsgId sits between the type byte and the extension, and is written only for type 1.
        if (inviteType == 1) {
            buf.putLong(webMsgId);
        }
		ProtoUtil.marshall(buf, extension);
        buf.putLong(parentId);

		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
	}

	@Override 
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("appId = " + appId
				+ " seqId = " + (seqId & 0xFFFFFFFFL)
				+ " inviter = " + (inviter & 0xFFFFFFFFL)
				+ " groupName = ");
		
		sb.append(groupName);
		
		sb.append(" vecInvites = ");		
		for (GroupMemberInfo info : vecInvites) {
			// Only each invitee's uid is printed, as an unsigned value.
			sb.append("uid(" + (info.uid & 0xFFFFFFFFL) + ")");
		}
		
		sb.append(" groupAttr = ")
			.append(groupAttr)
			.append(" extension = ")
			.append(extension)
            .append(" parentId = ")
            .append(parentId);
			

		return sb.toString();
	}

}
